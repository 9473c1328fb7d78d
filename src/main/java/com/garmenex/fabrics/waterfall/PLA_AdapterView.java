/*
 * Abstract ScrollView base for the waterfall views: subclasses supply the Adapter through
 * getAdapter and setAdapter, and performItemClick forwards an item's view, position and id to the
 * single stored OnItemClickListener.
 */
package com.garmenex.fabrics.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ScrollView;

/**
 * 瀑布流的AdapterView基类：可滚动，由Adapter提供各项，点击某项回调OnItemClickListener
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ScrollView {

	/** 点击某项的回调 */
	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * Only one listener is kept; setting another replaces it, and setting null stops clicks from
	 * being delivered, so performItemClick then returns false.
	 */
	private OnItemClickListener mOnItemClickListener;

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public final OnItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	/** 调用点击回调，有回调时返回true */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener != null) {
			// Passes this view as the parent, so a listener shared by several views can tell which
			// one fired.
			mOnItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return false;
	}
}
