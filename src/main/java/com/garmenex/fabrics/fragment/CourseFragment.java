/*
 * Builds tab titles from the cached "classifyTuto" categories, or from five fixed names when none
 * are cached, then wires a ViewPager to a PagerSlidingTabStrip. The adapter's instantiateItem
 * records each page in the matching fragment field and calls getItem to give it its category id
 * and name, whether the page was created or restored. Selecting a page recolors the tab texts and,
 * 200 ms later, calls getInfo_ on that page's fragment; processLogic does the same for the first
 * page when the network is up. changeColor sets the indicator color and builds a layered
 * background drawable that cross-fades on later calls.
 */
package com.garmenex.fabrics.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dranotix.activity.fragment.BaseFragment;
import com.dranotix.util.LogUtil;
import com.dranotix.util.NetWorkUtils;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.mongoVo.TutoClassifyMongoVo;
import com.garmenex.fabrics.util.GetDataInfo;

import java.util.List;

/**
 * Tutorial tabs: one pager page per category (at most nine), from cached categories or a fixed list of five.
 */
public class CourseFragment extends BaseFragment {

	private ViewPager mPager;
	private PagerSlidingTabStrip mTabs; // 标签按钮
	/**
	 * Page instances by position, set by the adapter and read by the selection handlers and
	 * processLogic.
	 */
	private CourseFragment_one fragmentOne;
	private CourseFragment_two fragmentTwo;
	private CourseFragment_thr fragmentThree;
	private CourseFragment_four fragmentFour;
	private CourseFragment_five fragmentFive;
	private CourseFragment_six fragmentSix;
	private CourseFragment_seven fragmentSeven;
	private CourseFragment_eight fragmentEight;
	private CourseFragment_nine fragmentNine;
	private RelativeLayout rel_fan_no;

	private int currentColor = 0xFFFF9900; // 默认颜色
	/**
	 * Last layered drawable built by changeColor, used as the start of the next transition.
	 */
	private Drawable oldBackground = null;
	private String[] titles;
	/**
	 * Number of titles; used for the offscreen page limit and the tab coloring loop, and may
	 * exceed the nine pages shown.
	 */
	private int size;
	/**
	 * Null when no categories are cached; the adapter then falls back to per-position defaults.
	 */
	private List<TutoClassifyMongoVo> tuvoInfo;

	@Override
	protected View loadViewLayout() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_course, null);

		mTabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		rel_fan_no = (RelativeLayout) view.findViewById(R.id.rel_fan_no);
		mPager = (ViewPager) view.findViewById(R.id.pager);

		return view;
	}

	@Override
	protected void findViewById() {

		tuvoInfo = (List<TutoClassifyMongoVo>) GetDataInfo
				.getInfo("classifyTuto");// 分类
		if (tuvoInfo != null) {

			// Titles follow the cached order, so tab i matches the tuvoInfo entry i that
			// setClassifyName and setClassifyOneId read.
			titles = new String[tuvoInfo.size()];
			for (int i = 0; i < tuvoInfo.size(); i++) {
				LogUtil.e("tuvoInfo" + i, tuvoInfo.get(i).getName() + "");
				titles[i] = tuvoInfo.get(i).getName();
			}
			size = titles.length;
		} else {
			// These five names match getItem's defaults for positions 0 to 4.
			titles = new String[] { "布艺", "饰品", "编织", "纸艺", "其他" };
			size = titles.length;
		}

		mPager.setVisibility(View.VISIBLE);
		rel_fan_no.setVisibility(View.INVISIBLE);

		// A limit of size keeps every page alive, so the fragment fields keep pointing at live
		// pages.
		mPager.setOffscreenPageLimit(size);
		MyPagerAdapter pagerAdapter = new MyPagerAdapter(
				getChildFragmentManager());
		mPager.setAdapter(pagerAdapter);

		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		mPager.setPageMargin(pageMargin);

		setTabsValue(); // 设置Tab的属性

		changeColor(currentColor); // 改变颜色

		// The strip is bound only once the pager has its adapter and the tabs are styled.
		mTabs.setViewPager(mPager);
		mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				setSelectTextColor(position);

				// Each case waits 200 ms on the main thread, then loads that page's data;
				// positions above 8 never occur because the adapter caps the count at nine.
				switch (position) {
				case 0:
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The field is set when the adapter instantiates the page, whether
							// getItem creates it or it is restored.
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
				case 2:
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fragmentThree.getInfo_();
						}
					}, 200);
					break;
				case 3:
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fragmentFour.getInfo_();
						}
					}, 200);
					break;
				case 4:
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fragmentFive.getInfo_();
						}
					}, 200);
					break;
				case 5:
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fragmentSix.getInfo_();
						}
					}, 200);
					break;
				case 6:
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fragmentSeven.getInfo_();
						}
					}, 200);
					break;
				case 7:
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fragmentEight.getInfo_();
						}
					}, 200);
					break;
				case 8:
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fragmentNine.getInfo_();
						}
					}, 200);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void processLogic() {

		// After 200 ms, and only when there is a network, loads the first page's data; if the
		// adapter has not made page 0 yet, a new instance is made here, and getItem later reuses
		// it and sets its category.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean isHasNet = NetWorkUtils.hasNetwork(getActivity());
				if (isHasNet) {
					if (fragmentOne == null) {
						fragmentOne = new CourseFragment_one();
					}
					fragmentOne.getInfo_();
					setSelectTextColor(0);
				}
			}
		}, 200);
	}

	@Override
	protected void setListener() {

	}

	/**
	 * The indicator always gets the new color; the layered drawable is built only on API 11 and
	 * up.
	 */
	private void changeColor(int newColor) {
		mTabs.setIndicatorColor(newColor);

		if (Build.VERSION.SDK_INT >= 11) {

			Drawable colorDrawable = new ColorDrawable(newColor);
			Drawable bottomDrawable = getResources().getDrawable(
					R.drawable.actionbar_bottom);
			LayerDrawable ld = new LayerDrawable(new Drawable[] {
					colorDrawable, bottomDrawable });

			// On the first call there is nothing to fade from, so the layer is only stored; later
			// calls cross-fade the previous layer into the new one over 200 ms.
			if (oldBackground == null) {

				if (Build.VERSION.SDK_INT < 17) {
					// Below API 17 the drawable gets drawableCallback so that its scheduled frames
					// run on handler.
					ld.setCallback(drawableCallback);
				}

			} else {

				TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						oldBackground, ld });
				if (Build.VERSION.SDK_INT < 17) {
					td.setCallback(drawableCallback);
				}
				td.startTransition(200);

			}

			oldBackground = ld;
		}

		currentColor = newColor;
	}

	/**
	 * Runs the animation steps posted through drawableCallback.
	 */
	private final Handler handler = new Handler();
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// when is an uptime in milliseconds, which is what postAtTime expects.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	public void onColorClicked(View v) {
		// The view's tag must be a color string such as "#FF9900"; anything else makes parseColor
		// throw.
		int color = Color.parseColor(v.getTag().toString());
		changeColor(color);
	}

	private void setTabsValue() {
		// Sizes are converted to pixels using the display density; e.g. 4 dp at density 2 gives 8
		// px.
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

		mTabs.setTabBackground(0);

	}

	private void setSelectTextColor(int position) {
		for (int i = 0; i < size; i++) {
			// The strip's first child holds the tab views. For i at or past its child count,
			// getChildAt returns null and the instanceof check skips it; e.g. with twelve cached
			// categories only nine tabs exist.
			View view = mTabs.getChildAt(0);
			View v_child = ((LinearLayout) view).getChildAt(i);
			TextView tabTextView = (TextView) v_child;

			if (tabTextView instanceof TextView) {
				if (position == i) {
					tabTextView.setTextColor(0xffff9900);
				} else {
					tabTextView.setTextColor(0xff78818d);
				}
			}
		}
	}

	/**
	 * Maps positions to the nine fixed fragment fields, so at most nine pages are shown.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Positions come from the pager and stay below getCount, so they stay within titles.
			return titles[position];
		}

		/**
		 * E.g. twelve cached categories give nine pages, while the five defaults give five.
		 */
		@Override
		public int getCount() {
			// 只有九个教程页面，多出的分类不显示
			return Math.min(titles.length, 9);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 重建后由FragmentManager恢复的页面不经过getItem：记下恢复的实例，再由getItem设好分类
			Object fragment = super.instantiateItem(container, position);
			// Each position's page is cast to its own class, so the classes used in getItem and
			// here must stay paired.
			switch (position) {
			case 0:
				fragmentOne = (CourseFragment_one) fragment;
				break;
			case 1:
				fragmentTwo = (CourseFragment_two) fragment;
				break;
			case 2:
				fragmentThree = (CourseFragment_thr) fragment;
				break;
			case 3:
				fragmentFour = (CourseFragment_four) fragment;
				break;
			case 4:
				fragmentFive = (CourseFragment_five) fragment;
				break;
			case 5:
				fragmentSix = (CourseFragment_six) fragment;
				break;
			case 6:
				fragmentSeven = (CourseFragment_seven) fragment;
				break;
			case 7:
				fragmentEight = (CourseFragment_eight) fragment;
				break;
			case 8:
				fragmentNine = (CourseFragment_nine) fragment;
				break;
			}
			// Its return value is ignored; the call reuses the instance just recorded and sets its
			// category id and name.
			getItem(position);
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {

			// Stays null for positions outside 0 to 8.
			BaseFragment TabFragment = null;

			switch (position) {

			case 0:

				// An existing instance is reused, so a restored or earlier page keeps its identity
				// and only its category changes.
				if (fragmentOne == null) {
					fragmentOne = new CourseFragment_one();
				}
				TabFragment = fragmentOne;
				// This page's field is classifyOneId; the other pages use classifyId.
				fragmentOne.classifyOneId = setClassifyOneId(
						"5583d252baa4ed11bc9c340e", position);
				fragmentOne.classifyName = setClassifyName("布艺", position);

				break;

			case 1:
				if (fragmentTwo == null) {
					fragmentTwo = new CourseFragment_two();
				}
				TabFragment = fragmentTwo;
				fragmentTwo.classifyId = setClassifyOneId(
						"5583d252baa4ed11bc9c340f", position);
				fragmentTwo.classifyName = setClassifyName("饰品", position);

				break;

			case 2:
				if (fragmentThree == null) {
					fragmentThree = new CourseFragment_thr();
				}
				TabFragment = fragmentThree;
				fragmentThree.classifyId = setClassifyOneId(
						"5583d252baa4ed11bc9c3410", position);

				fragmentThree.classifyName = setClassifyName("编织", position);

				break;

			case 3:
				if (fragmentFour == null) {
					fragmentFour = new CourseFragment_four();
				}
				TabFragment = fragmentFour;
				fragmentFour.classifyId = setClassifyOneId(
						"5583d252baa4ed11bc9c3413", position);
				fragmentFour.classifyName = setClassifyName("纸艺", position);

				break;

			case 4:
				if (fragmentFive == null) {
					fragmentFive = new CourseFragment_five();
				}
				TabFragment = fragmentFive;
				// The empty default id applies only when there is no cache.
				fragmentFive.classifyId = setClassifyOneId("", position);
				fragmentFive.classifyName = setClassifyName("其他", position);
				break;

			case 5:
				if (fragmentSix == null) {
					fragmentSix = new CourseFragment_six();
				}
				TabFragment = fragmentSix;
				// Positions 5 to 8 exist only with a cache of more than five categories, so these
				// empty defaults are not used.
				fragmentSix.classifyId = setClassifyOneId("", position);
				fragmentSix.classifyName = setClassifyName("", position);

				break;

			case 6:
				if (fragmentSeven == null) {
					fragmentSeven = new CourseFragment_seven();
				}
				TabFragment = fragmentSeven;
				fragmentSeven.classifyId = setClassifyOneId("", position);
				fragmentSeven.classifyName = setClassifyName("", position);
				break;

			case 7:
				if (fragmentEight == null) {
					fragmentEight = new CourseFragment_eight();
				}
				TabFragment = fragmentEight;
				fragmentEight.classifyId = setClassifyOneId("", position);
				fragmentEight.classifyName = setClassifyName("", position);

				break;

			case 8:
				if (fragmentNine == null) {
					fragmentNine = new CourseFragment_nine();
				}
				TabFragment = fragmentNine;
				fragmentNine.classifyId = setClassifyOneId("", position);
				fragmentNine.classifyName = setClassifyName("", position);

				break;
			}

			return TabFragment;
		}

		/**
		 * classify分类名称
		 * @param defaultName
		 * @param position
		 * @return
		 */
		private String setClassifyName(String defaultName, int position) {
			String classifyName;
			if (tuvoInfo != null) {

				// position is below getCount, which is at most the list size when titles were
				// built, so the index fits.
				classifyName = tuvoInfo.get(position).getName();
			} else {
				classifyName = defaultName;// 默认分类

			}
			return classifyName;
		}

		/**
		 * classify分类Id
		 * 
		 * @param defaultId
		 * @param position
		 * @return
		 */
		private String setClassifyOneId(String defaultId, int position) {
			String classifyOneId;
			if (tuvoInfo != null) {

				// Same lookup as setClassifyName, but returns the cached entry's id.
				classifyOneId = tuvoInfo.get(position).getId();
			} else {
				classifyOneId = defaultId;// 默认分类

			}
			return classifyOneId;
		}

	}

}
