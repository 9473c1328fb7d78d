/*
 * Adds to the pull-to-refresh list a scroll callback that reports where a tab bar inside a
 * caller-added header sits. setHeight supplies that header and the height of the part above the
 * bar. onScroll then reports the header's top plus that height while the header is attached, and a
 * fixed negative value once it has scrolled away.
 */
package com.garmenex.fabrics.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * 个人主页的列表：下拉刷新、加载更多，滑动时报告头部里标签栏的位置
 */
public class MeListView extends FindListView {

	/** 刷新和加载更多的回调 */
	public interface PullRefreshListener extends FindListView.PullRefreshListener {
	}

	/** 滑动时回调，y为头部标签栏顶边到列表顶边的距离，滑出顶部后为负 */
	public interface ShowHeadListener {
		void onShow(float y);
	}

	private ShowHeadListener showHeadListener;
	/** 调用者添加的头部 */
	private View header;
	/** 头部里标签栏上方部分的高度 */
	private int height;

	public MeListView(Context context) {
		super(context);
	}

	public MeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setShowHead(ShowHeadListener showHeadListener) {
		this.showHeadListener = showHeadListener;
	}

	/** 设置头部和头部里标签栏上方部分的高度 */
	public void setHeight(View header, int height) {
		this.header = header;
		this.height = height;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Keeps the superclass's scroll handling, although FindListView's own version is empty.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (showHeadListener == null || header == null) {
			return;
		}
		// ListView detaches a header that has scrolled off screen, so its parent is then no longer
		// this list.
		if (header.getParent() == this) {
			// Example: a header top of -50 with a height of 120 reports 70, so the bar is still 70
			// px below the list's top. Once the header is detached, the report is -height - 10,
			// which for 120 is -130 and always below zero.
			showHeadListener.onShow(header.getTop() + height);
		} else {
			// 头部已滑出屏幕
			showHeadListener.onShow(-height - 10);
		}
	}
}
