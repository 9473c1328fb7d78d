/*
 * A MyGridView subclass that only forwards the three standard view constructors. It adds no
 * behavior, so all sizing and layout come from MyGridView.
 */
package com.garmenex.fabrics.myView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页的GridView，显示全部的项，和MyGridView相同
 */
public class MaxDisplayGridView extends MyGridView {

	public MaxDisplayGridView(Context context) {
		super(context);
	}

	public MaxDisplayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxDisplayGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
