/*
 * Shows each string in the list as an image URL on its own full-size page. Images load through the
 * shared image loader held by SplashActivity, using its options_pic_big settings. Page-change
 * reporting comes from BasePagerAdapter.
 */
package com.garmenex.fabrics.gallerywidget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmenex.fabrics.SplashActivity;

import java.util.List;

/**
 * 按网址显示图片的PagerAdapter，图片用Universal Image Loader加载
 */
public class UrlPagerAdapter extends BasePagerAdapter {

	/**
	 * @param position 开始显示的页，这一页显示时不回调OnItemChangeListener
	 */
	public UrlPagerAdapter(Context context, List<String> resources, int position) {
		super(context, resources);
		// Presetting the index makes the first setPrimaryItem for this page match and return
		// early. For example, opening at page 3 reports only later moves away from it.
		mCurrentPosition = position;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Creates a new ImageView per page, and destroyItem in the base class removes it again.
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		SplashActivity.imageLoader.displayImage(mResources.get(position), imageView,
				SplashActivity.options_pic_big);
		return imageView;
	}
}
