/*
 * Hosts two diary pages in a ViewPager with a PagerSlidingTabStrip above it. processLogic wires up
 * the pager, styles and links the tabs, and then on each page selection colors the chosen tab
 * title and, 200 ms later, asks that page's fragment to fetch data through getInfo_. The adapter
 * creates the two page fragments lazily and keeps them in fields, and the selection listener, the
 * first-load runnable and onHiddenChanged all use those fields. processLogic relies on mTabs and
 * mPager having been set in loadViewLayout.
 */
package com.garmenex.fabrics.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dranotix.activity.fragment.BaseFragment;
import com.garmenex.fabrics.R;

/**
 * 日记：最新、关注两页。两页都继承本类，各自重写布局和processLogic。
 */
public class DiaryFragment extends BaseFragment {

	private ViewPager mPager;
	private PagerSlidingTabStrip mTabs; // 标签按钮
	private DiaryFragment_one fragmentOne;// 最新
	private DiaryFragment_two fragmentTwo;// 关注
	/**
	 * The titles fix the page count and order: index 0 maps to fragmentOne and index 1 to
	 * fragmentTwo, both in the adapter and in the selection switch.
	 */
	private String[] titles = new String[] { "最新", "关注" };

	@Override
	protected View loadViewLayout() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_diary, null);
		mTabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		mPager = (ViewPager) view.findViewById(R.id.pager);
		return view;
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		// The limit equals the page count (2), so the page not shown is kept alive instead of
		// being destroyed when swiped away.
		mPager.setOffscreenPageLimit(titles.length);
		mPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));

		setTabsValue(); // 设置Tab的属性

		// Must follow setAdapter, because the strip builds its tab views from the pager adapter's
		// page titles.
		mTabs.setViewPager(mPager);
		// The listener is set on the strip rather than the pager: the strip takes the pager's
		// page-change events and forwards them here.
		mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setSelectTextColor(position);

				switch (position) {
				case 0:
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fragmentOne.getInfo_();
						}
					}, 200);
					break;
				case 1:
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fragmentTwo.getInfo_();
						}
					}, 200);
					break;
				default:
					break;
				}
			}
		});

		// 第一次显示时加载最新
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// If the pager has not yet built page 0 when this runs, a fragment is created and
				// stored here, and getItem later returns this same instance because it checks the
				// field for null first.
				if (fragmentOne == null) {
					fragmentOne = new DiaryFragment_one();
				}
				fragmentOne.getInfo_();
				// Colors tab 0 by hand because ViewPager does not call onPageSelected for the
				// initial page.
				setSelectTextColor(0);
			}
		}, 200);
	}

	// 再次显示时（如发完日记回到这里）重新加载最新，新发的日记在最前
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes only when the page's view exists, so onRefresh is never called on a page whose
		// view has not been created.
		if (!hidden && fragmentOne != null && fragmentOne.getView() != null) {
			fragmentOne.onRefresh();
		}
	}

	private void setTabsValue() {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// 设置Tab是自动填充满屏幕的
		mTabs.setShouldExpand(true);
		// 设置Tab的分割线是透明的
		mTabs.setDividerColor(Color.TRANSPARENT);
		// 设置Tab底部线的高度
		mTabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		mTabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, dm));
		// 设置Tab标题文字的大小
		mTabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));
		// 设置Tab Indicator的颜色
		mTabs.setIndicatorColor(Color.parseColor("#FFff9900"));

		// A resource id of 0 gives the tabs no per-tab background.
		mTabs.setTabBackground(0);
	}

	/**
	 * The strip's first child is the LinearLayout that holds one TextView per title, in title
	 * order. The chosen index gets the indicator's color and the others a second color. This works
	 * only after setViewPager has created the tab views.
	 */
	private void setSelectTextColor(int position) {
		for (int i = 0; i < titles.length; i++) {
			View view = mTabs.getChildAt(0);
			TextView tabTextView = (TextView) ((LinearLayout) view).getChildAt(i);
			if (position == i) {
				tabTextView.setTextColor(0xffff9900);
			} else {
				tabTextView.setTextColor(0xff78818d);
			}
		}
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		/**
		 * Builds each page on demand and keeps it in the outer fragment's fields, so the outer
		 * class can call its methods. A position outside 0..1 would return null, but getCount
		 * rules that out.
		 */
		@Override
		public Fragment getItem(int position) {
			BaseFragment tabFragment = null;
			switch (position) {
			case 0:
				if (fragmentOne == null) {
					fragmentOne = new DiaryFragment_one();
				}
				tabFragment = fragmentOne;
				break;
			case 1:
				if (fragmentTwo == null) {
					fragmentTwo = new DiaryFragment_two();
				}
				tabFragment = fragmentTwo;
				break;
			}
			return tabFragment;
		}
	}

}
