/*
 * Base pager adapter over a list of strings, with one page per entry, where each page object is
 * the View itself. Subclasses supply instantiateItem. This class removes pages in destroyItem and,
 * through setPrimaryItem, reports each change of the current page to an optional listener.
 */
package com.garmenex.fabrics.gallerywidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片浏览的PagerAdapter基类，当前页变化时回调OnItemChangeListener
 */
public class BasePagerAdapter extends PagerAdapter {

	/** 当前页变化的回调 */
	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}

	protected final List<String> mResources;
	protected final Context mContext;
	/**
	 * -1 means no page has been reported yet, so the first primary page triggers the listener.
	 * Subclasses may preset the value to skip that first call.
	 */
	protected int mCurrentPosition = -1;
	protected OnItemChangeListener mOnItemChangeListener;

	public BasePagerAdapter(Context context, List<String> resources) {
		this.mContext = context;
		this.mResources = resources;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		mOnItemChangeListener = listener;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// ViewPager calls setPrimaryItem on every layout pass, so this check limits the listener
		// to one call per actual page change.
		if (mCurrentPosition == position) {
			return;
		}
		mCurrentPosition = position;
		if (mOnItemChangeListener != null) {
			mOnItemChangeListener.onItemChange(position);
		}
	}

	@Override
	public int getCount() {
		return mResources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Valid only because instantiateItem returns the page View itself.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
