/*
 * A ListView with a load-more footer and a simple pull gesture. The footer loads more when
 * clicked, or when scrolling stops with the last row visible. The isLoading flag blocks repeat
 * requests until onLoadMoreComplete or setCanLoadMore(false) clears it. Pull-to-refresh draws no
 * header: onTouchEvent only compares the down and up positions of a touch that starts with the
 * first row on screen, then calls onRefresh. Both features start off, so the owner must turn each
 * one on.
 */
package com.garmenex.fabrics.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmenex.fabrics.R;

/**
 * 滑到底部加载更多的列表，没有刷新头部，数据项从第0项开始(调用者加的头部除外)
 * 可以下拉刷新时，在顶部下拉并松开就回调onRefresh
 */
public class DiaryListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新和加载更多的回调 */
	public interface PullRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	// 下拉超过这个距离(dp)松开就刷新
	private static final int REFRESH_DISTANCE = 60;

	private View footView;
	private TextView tv_foot_tip;

	private boolean canRefresh = false;
	private boolean canLoadMore = false;
	private boolean isLoading = false;
	private boolean isRecord = false;
	private float startY;

	private PullRefreshListener pullRefreshListener;

	public DiaryListView(Context context) {
		super(context);
		init(context);
	}

	public DiaryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DiaryListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Inflated against the list to get layout params, but not attached. addFooterView attaches
		// it.
		footView = LayoutInflater.from(context).inflate(R.layout.views_pull_refresh_foot, this, false);
		tv_foot_tip = (TextView) footView.findViewById(R.id.views_foot_tip);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Added as a non-selectable footer. It stays in the list while load-more is off, and only
		// its text is hidden.
		addFooterView(footView, null, false);
		setOnScrollListener(this);
	}

	public void setPullRefreshListener(PullRefreshListener pullRefreshListener) {
		this.pullRefreshListener = pullRefreshListener;
	}

	/**
	 * Off by default. While it is off, onTouchEvent skips the gesture check entirely.
	 */
	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	/** 是否可以加载更多，不可以时隐藏底部 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if (!canLoadMore) {
			// Clears a pending load so that turning load-more back on starts from idle.
			isLoading = false;
		}
		changeFootView();
	}

	/** 加载更多完成 */
	public void onLoadMoreComplete() {
		isLoading = false;
		changeFootView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (canRefresh) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Records only gestures that begin while the first row is on screen. This checks
				// the first visible position, not whether that row's top is at the list's top.
				isRecord = getFirstVisiblePosition() == 0;
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				// Example: at screen density 2 the threshold is 60 × 2 = 120 px, so releasing 150
				// px below the down point triggers a refresh. The first row must still be on
				// screen at release.
				if (isRecord && getFirstVisiblePosition() == 0
						&& ev.getY() - startY > REFRESH_DISTANCE * getResources().getDisplayMetrics().density
						&& pullRefreshListener != null) {
					pullRefreshListener.onRefresh();
				}
				isRecord = false;
				break;
			}
		}
		// Always passes the event on, so normal scrolling keeps working alongside the gesture.
		return super.onTouchEvent(ev);
	}

	private void changeFootView() {
		if (canLoadMore) {
			tv_foot_tip.setVisibility(View.VISIBLE);
			tv_foot_tip.setText(isLoading ? R.string.views_loading : R.string.views_load_more);
		} else {
			tv_foot_tip.setVisibility(View.GONE);
		}
	}

	private void loadMore() {
		// This guard makes repeated clicks or scroll stops call onLoadMore at most once per load.
		if (canLoadMore && !isLoading) {
			isLoading = true;
			changeFootView();
			if (pullRefreshListener != null) {
				pullRefreshListener.onLoadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滑动时最后一项(底部)可见就加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
