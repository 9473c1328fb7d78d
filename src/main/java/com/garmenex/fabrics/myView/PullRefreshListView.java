/*
 * Subclasses FindListView without adding behaviour; the three constructors only pass their
 * arguments to the matching FindListView constructors.
 */
package com.garmenex.fabrics.myView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、加载更多的列表，和FindListView相同：刷新头部是第0项
 */
public class PullRefreshListView extends FindListView {

	public PullRefreshListView(Context context) {
		super(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
