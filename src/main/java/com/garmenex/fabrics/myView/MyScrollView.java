/*
 * A ScrollView that tells a listener when it reaches the top and when it reaches the bottom. On
 * each scroll change it calls ScrollTop at offset 0. It calls ScrollBottom once per arrival at the
 * bottom, and only while lodeMore is true. isBottom remembers the previous result so that the
 * bottom call happens once per arrival.
 */
package com.garmenex.fabrics.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滑到顶部、底部时回调的ScrollView，可以加载更多时滑到底部回调ScrollBottom
 */
public class MyScrollView extends ScrollView {

	/** 滑到顶部、底部的回调 */
	public interface OnScrollStateChanged {
		void ScrollTop();

		void ScrollBottom();
	}

	private OnScrollStateChanged onScrollStateChanged;
	private boolean lodeMore = false;
	/** 上次是否已在底部，到底部时只回调一次 */
	private boolean isBottom = false;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollStateChanged(OnScrollStateChanged onScrollStateChanged) {
		this.onScrollStateChanged = onScrollStateChanged;
	}

	/** 是否可以加载更多 */
	public void setLodeMore(boolean lodeMore) {
		this.lodeMore = lodeMore;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener or no child there is nothing to report or measure.
		if (onScrollStateChanged == null || getChildCount() == 0) {
			return;
		}
		if (t == 0) {
			onScrollStateChanged.ScrollTop();
		}
		View child = getChildAt(0);
		// The view is at the bottom when offset plus height reaches the child height plus the
		// vertical padding. Example: a height of 800, no padding and a child of 2000 give bottom
		// once t >= 1200.
		boolean bottom = t + getHeight() >= child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
		if (bottom && !isBottom && lodeMore) {
			onScrollStateChanged.ScrollBottom();
		}
		// This is stored even while lodeMore is false, so turning lodeMore on while already at the
		// bottom fires nothing until the view leaves the bottom and comes back.
		isBottom = bottom;
	}
}
