/*
 * A ListView with a pull-to-refresh header above and a load-more footer below. Pulling down from
 * the top grows the header's top padding by half the finger distance. The state moves from DONE to
 * PULL_TO_REFRESH to RELEASE_TO_REFRESH as the pull passes the header height, and releasing past
 * it enters REFRESHING and calls onRefresh. The header stays open, and touches are not tracked for
 * refresh, until onRefreshComplete. The footer loads more on a click or when scrolling stops at
 * the bottom, and isLoading blocks repeats until onLoadMoreComplete. Both features are off until
 * the owner turns them on.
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

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滑到底部加载更多的列表
 * 刷新头部是列表的第0项，调用者添加的头部和数据项从第1项开始
 */
public class FindListView extends ListView implements AbsListView.OnScrollListener {

	/** 刷新和加载更多的回调 */
	public interface PullRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	// 头部状态
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	// 手指移动距离和头部拉出距离的比例
	private static final int RATIO = 2;

	private View headView;
	private TextView tv_head_tip;
	private TextView tv_head_time;
	/**
	 * Measured once in init. The header is hidden by a top padding of minus this value.
	 */
	private int headHeight;

	private View footView;
	private TextView tv_foot_tip;

	private int state = DONE;
	private boolean isRecord = false;
	private float startY;

	private boolean canRefresh = false;
	private boolean canLoadMore = false;
	private boolean isLoading = false;

	private PullRefreshListener pullRefreshListener;

	public FindListView(Context context) {
		super(context);
		init(context);
	}

	public FindListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FindListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.views_pull_refresh_head, this, false);
		tv_head_tip = (TextView) headView.findViewById(R.id.views_head_tip);
		tv_head_time = (TextView) headView.findViewById(R.id.views_head_time);
		// measure(0, 0) means UNSPECIFIED in both directions, which gives the header's natural
		// height before the list lays it out.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		// 头部先藏起来
		headView.setPadding(0, -headHeight, 0, 0);
		// Added first in init, so it stays item 0 and any header the caller adds comes after it.
		addHeaderView(headView, null, false);

		footView = inflater.inflate(R.layout.views_pull_refresh_foot, this, false);
		tv_foot_tip = (TextView) footView.findViewById(R.id.views_foot_tip);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footView, null, false);

		setOnScrollListener(this);
	}

	public void setPullRefreshListener(PullRefreshListener pullRefreshListener) {
		this.pullRefreshListener = pullRefreshListener;
	}

	/** 是否可以下拉刷新 */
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

	/** 刷新完成，收起头部；date不为空时显示更新时间 */
	public void onRefreshComplete(Date date) {
		state = DONE;
		if (date != null) {
			tv_head_time.setText(getContext().getString(R.string.views_last_update)
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
			tv_head_time.setVisibility(View.VISIBLE);
		}
		changeHeadView();
	}

	/** 加载更多完成 */
	public void onLoadMoreComplete() {
		isLoading = false;
		changeFootView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While REFRESHING, every touch goes straight to normal scrolling, so a second refresh
		// cannot start until onRefreshComplete resets the state.
		if (canRefresh && state != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0) {
					isRecord = true;
					startY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Starts tracking mid-gesture when a drag that began lower scrolls the list back
				// to the top, and uses that point as the origin.
				if (!isRecord && getFirstVisiblePosition() == 0) {
					isRecord = true;
					startY = ev.getY();
				}
				if (isRecord) {
					// Example: with a header height of 100 px, a drag of 150 px gives offset 75,
					// PULL_TO_REFRESH and top padding -25. A drag of 220 px gives offset 110,
					// RELEASE_TO_REFRESH and padding 10, so the header shows in full with a gap
					// above it.
					int offset = (int) ((ev.getY() - startY) / RATIO);
					if (offset > 0) {
						state = offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						tv_head_tip.setText(state == RELEASE_TO_REFRESH ? R.string.views_release_to_refresh
								: R.string.views_pull_to_refresh);
						headView.setPadding(0, offset - headHeight, 0, 0);
					} else if (state != DONE) {
						state = DONE;
						changeHeadView();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			// CANCEL is handled like UP, so an interrupted pull still settles the header.
			case MotionEvent.ACTION_CANCEL:
				if (state == RELEASE_TO_REFRESH) {
					// 松开刷新
					state = REFRESHING;
					// Opens the header at full height with the refreshing text until
					// onRefreshComplete.
					changeHeadView();
					if (pullRefreshListener != null) {
						pullRefreshListener.onRefresh();
					}
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeadView();
				}
				isRecord = false;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 按状态设置头部 */
	private void changeHeadView() {
		if (state == REFRESHING) {
			tv_head_tip.setText(R.string.views_refreshing);
			// Zero padding shows the header at exactly its measured height.
			headView.setPadding(0, 0, 0, 0);
		} else {
			tv_head_tip.setText(R.string.views_pull_to_refresh);
			headView.setPadding(0, -headHeight, 0, 0);
		}
	}

	/** 按状态设置底部 */
	private void changeFootView() {
		if (canLoadMore) {
			tv_foot_tip.setVisibility(View.VISIBLE);
			tv_foot_tip.setText(isLoading ? R.string.views_loading : R.string.views_load_more);
		} else {
			tv_foot_tip.setVisibility(View.GONE);
		}
	}

	private void loadMore() {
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
