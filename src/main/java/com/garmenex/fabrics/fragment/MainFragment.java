/*
 * Home screen fragment that requests one first-page payload, splits it into five lists and builds
 * a banner pager with dot indicators, a hot diary grid, six tutorial tiles and single-row activity
 * and expert grids from them. processLogic starts getData, and its callback stores every list in
 * fields before calling the builder methods that read those fields. The banner auto-scrolls while
 * the fragment is visible: onResume schedules ScrollTask on a background executor every 3000 ms.
 * ScrollTask advances currentItem and posts message 1 to mhandler, which turns the pager on the
 * main thread. Each page change posts message 0 so the dots follow. onPause shuts the executor
 * down, and onHiddenChanged maps hide and show onto onPause and onResume.
 */
package com.garmenex.fabrics.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.fragment.BaseFragment;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.intent.MafStartActicity;
import com.dranotix.util.LogUtil;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.ActionIntroduceAct;
import com.garmenex.fabrics.ActionListAct;
import com.garmenex.fabrics.CourseDetailsActivity;
import com.garmenex.fabrics.HomepageActivity;
import com.garmenex.fabrics.OfficialAct;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.adapter.MainActionAdapter;
import com.garmenex.fabrics.adapter.MainExpertAdapter;
import com.garmenex.fabrics.adapter.MainHotDiaryAdapter;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.myView.MaxDisplayGridView;
import com.garmenex.fabrics.myView.NoNetView;
import com.garmenex.fabrics.vo.AdvMongoVo;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.FirstPageActivityVo;
import com.garmenex.fabrics.vo.FirstPageUserVo;
import com.garmenex.fabrics.vo.HotDiaryVo;
import com.garmenex.fabrics.vo.HotTuto;
import com.garmenex.fabrics.vo.IndexPageRpVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 主页面 （包含头部的点 和 滑动页面）
 */
public class MainFragment extends BaseFragment {
	//banner
	@MafIocView(id=R.id.main_viewpager)
	private ViewPager main_viewpager;
	/**
	 * Container that makePoints appends one dot ImageView into for each banner.
	 */
	@MafIocView(id=R.id.rel_headbar_points)
	private LinearLayout rel_headbar_points; //切换用的点
	//hotDiary
	@MafIocView(id=R.id.gv_hot_diary)
	private MaxDisplayGridView gv_hot_diary;
	//hotTuto
	@MafIocView(id=R.id.rel_main)
	private RelativeLayout rel_main;
	//tuto
	@MafIocView(id=R.id.iv_tuto01,click="setOnClick")
	private ImageView iv_tuto01;
	@MafIocView(id=R.id.iv_tuto02,click="setOnClick")
	private ImageView iv_tuto02;
	@MafIocView(id=R.id.iv_tuto03,click="setOnClick")
	private ImageView iv_tuto03;
	@MafIocView(id=R.id.iv_tuto04,click="setOnClick")
	private ImageView iv_tuto04;
	@MafIocView(id=R.id.iv_tuto05,click="setOnClick")
	private ImageView iv_tuto05;
	@MafIocView(id=R.id.iv_tuto06,click="setOnClick")
	private ImageView iv_tuto06;
	//tutoTitle
	@MafIocView(id=R.id.tv_tuto01,click="setOnClick")
	private TextView tv_tuto01;
	@MafIocView(id=R.id.tv_tuto02,click="setOnClick")
	private TextView tv_tuto02;
	@MafIocView(id=R.id.tv_tuto03,click="setOnClick")
	private TextView tv_tuto03;
	@MafIocView(id=R.id.tv_tuto04,click="setOnClick")
	private TextView tv_tuto04;
	@MafIocView(id=R.id.tv_tuto05,click="setOnClick")
	private TextView tv_tuto05;
	@MafIocView(id=R.id.tv_tuto06,click="setOnClick")
	private TextView tv_tuto06;
	//action
	@MafIocView(id = R.id.iv_actionlist, click = "setOnClick")
	private ImageView iv_actionlist;
	@MafIocView(id=R.id.gv_action)
	private GridView gv_action;
	//expert
	@MafIocView(id=R.id.gv_expert)
	private GridView gv_expert;

	/**
	 * Dot views in banner order, so index i is the dot for pager page i; setImageBackground relies
	 * on this.
	 */
	private ArrayList<ImageView> makePoints; //轮播的点
	private ScrollTask scrollTask;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * currentItem is the page ScrollTask moves to next and is written from both the executor
	 * thread and the page listener; index_point is the page whose dot is highlighted.
	 */
	private int currentItem,index_point;
    /**
     * Starts empty rather than null so the adapter, dots and scroll task can read size() before
     * the first response arrives.
     */
    private List<AdvMongoVo> advList = new ArrayList<AdvMongoVo>();
	private List<HotDiaryVo> hotDiaryList = new ArrayList<HotDiaryVo>();
	private List<HotTuto> hotTutoList= new ArrayList<HotTuto>();
	private List<FirstPageActivityVo> actList = new ArrayList<FirstPageActivityVo>();
	private List<FirstPageUserVo> userList = new ArrayList<FirstPageUserVo>();
    @MafIocView(id=R.id.main_scrollview)
    private ScrollView main_scrollview;
	@MafIocView(id = R.id.no_net)
	private NoNetView no_net;

	/**
	 * Click target named in the MafIocView annotations; only iv_actionlist has a case, so the
	 * other ids bound here do nothing when this method receives them.
	 */
	public void setOnClick(View v) {
		switch (v.getId()) {
			case R.id.iv_actionlist: //跳转到 全部活动页面
				MafStartActicity.jumpActivity(getActivity(), ActionListAct.class);
				break;
		}
	}
    /**
     * Sets the no-network overlay once for the current state, then registers a refresh callback
     * that re-requests the page and checks connectivity again.
     */
    public void  noNet(){
        isHasNet();
        no_net.onRefreshNet(new NoNetView.onRefreshNet() {
            @Override
            public void onRefresh() {
				LogUtil.i("onRefresh=","mainFragment");

                // getData is asynchronous, so the isHasNet call after it reflects connectivity at
                // that moment, not whether the new request succeeded.
                getData(); //刷新 重新请求数据
				isHasNet();
            }
        });


    }

	/**
	 * 判断是否有网
	 */
	private  void isHasNet(){
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			no_net.setVisibility(View.VISIBLE);
		}else{
			no_net.setVisibility(View.GONE);

		}
	}

	@Override
	protected View loadViewLayout() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_main, null);
		MafConstants.activityList.add(getActivity());
		return view;
	}
	//设置是否滑动界面
	@Override
	protected void findViewById() {
		// While a finger drags on the banner, the ScrollView is told not to intercept, so
		// horizontal swipes reach the pager; lifting the finger hands vertical scrolling back.
		// Returning false leaves the event for the pager to handle as usual.
		main_viewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						// 允许ScrollView截断点击事件，ScrollView可滑动
						main_scrollview.requestDisallowInterceptTouchEvent(false);
						break;
					case MotionEvent.ACTION_MOVE:
						// 禁止ScrollView截断点击事件，
						main_scrollview.requestDisallowInterceptTouchEvent(true);
						break;
				}
				return false;
			}
		});
	}

	@Override
	protected void processLogic() {
		// The request is started first; noNet then sets the overlay without waiting for the
		// response.
		getData();
         noNet();
	}

	//动态设置宽高
	private void tuto() {
		ViewTreeObserver observer=rel_main.getViewTreeObserver();
		// Widths are 0 until layout has run, so sizing waits for a global layout pass, and the
		// listener removes itself so each tuto() call sizes the tiles once.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@SuppressLint("NewApi")
			public void onGlobalLayout() {

				rel_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				int rel_width=rel_main.getWidth();
				LogUtil.i("tuto1=",rel_width+"");

				RelativeLayout.LayoutParams layoutParams1=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// One large square tile at two thirds of the container width and five squares at
				// half of that, e.g. width 900 gives a 600x600 tile and five 300x300 tiles, each
				// with 3px top and right margins.
				layoutParams1.width=rel_width*2/3;
				layoutParams1.height=layoutParams1.width;
				layoutParams1.setMargins(0, 3, 3, 0);
				iv_tuto01.setLayoutParams(layoutParams1);

				RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams2.width=layoutParams1.width/2;
				layoutParams2.height=layoutParams2.width;
				layoutParams2.setMargins(0, 3, 3, 0);
				LogUtil.i("tuto2=",layoutParams2.width+"");
				iv_tuto02.setLayoutParams(layoutParams2);
				iv_tuto03.setLayoutParams(layoutParams2);
				iv_tuto04.setLayoutParams(layoutParams2);
				iv_tuto05.setLayoutParams(layoutParams2);
				iv_tuto06.setLayoutParams(layoutParams2);

				// The payload may lack a tutorial list; an empty list is then padded to six
				// placeholders below.
				if(hotTutoList==null){
					hotTutoList = new ArrayList<HotTuto>();
				}
				int length=hotTutoList.size();
				// 不足6个时用占位教程补齐
				if(6-length>0){
					for (int i=0;i<6-length;i++){
						hotTutoList.add(length+i,new HotTuto());
						hotTutoList.get(length+i).setTutoId("-2~");
					}
				}

				SplashActivity.imageLoader.displayImage("http://img.picstore.example/"+hotTutoList.get(0).getTutoUrl(), iv_tuto01, SplashActivity.options_pic_small);
				SplashActivity.imageLoader.displayImage("http://img.picstore.example/"+hotTutoList.get(1).getTutoUrl(), iv_tuto02, SplashActivity.options_pic_small);
				SplashActivity.imageLoader.displayImage("http://img.picstore.example/"+hotTutoList.get(2).getTutoUrl(), iv_tuto03, SplashActivity.options_pic_small);
				SplashActivity.imageLoader.displayImage("http://img.picstore.example/"+hotTutoList.get(3).getTutoUrl(), iv_tuto04, SplashActivity.options_pic_small);
				SplashActivity.imageLoader.displayImage("http://img.picstore.example/"+hotTutoList.get(4).getTutoUrl(), iv_tuto05, SplashActivity.options_pic_small);
				SplashActivity.imageLoader.displayImage("http://img.picstore.example/"+hotTutoList.get(5).getTutoUrl(), iv_tuto06, SplashActivity.options_pic_small);

				tv_tuto01.setText(hotTutoList.get(0).getTutoTitle());
				tv_tuto02.setText(hotTutoList.get(1).getTutoTitle());
				tv_tuto03.setText(hotTutoList.get(2).getTutoTitle());
				tv_tuto04.setText(hotTutoList.get(3).getTutoTitle());
				tv_tuto05.setText(hotTutoList.get(4).getTutoTitle());
				tv_tuto06.setText(hotTutoList.get(5).getTutoTitle());

				// These listeners replace the setOnClick binding from the annotations, and each
				// fixed index ties a tile to the same list position as its image and title.
				iv_tuto01.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpTutoDetail(0);
					}
				});
				iv_tuto02.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpTutoDetail(1);
					}
				});
				iv_tuto03.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpTutoDetail(2);
					}
				});
				iv_tuto04.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpTutoDetail(3);
					}
				});
				iv_tuto05.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpTutoDetail(4);
					}
				});
				iv_tuto06.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						jumpTutoDetail(5);
					}
				});
			}
		});


	}

	/**
	 * 跳转到教程详情
	 */
	public void jumpTutoDetail(int position){
        // Placeholder tutorials carry "-2~" as their id, so a tap on a padded tile shows a toast
        // instead of opening the detail screen.
        if(hotTutoList.get(position).getTutoId().contains("-2~")){
			ToastUtil.showLongToast("tuto data error",getActivity());
		}else{
			Intent intent=new Intent();
			intent.setClass(getActivity(),CourseDetailsActivity.class);
			intent.putExtra("CourseDetailsActivity_tutoId",hotTutoList.get(position).getTutoId());
			intent.putExtra("CourseDetailsActivity_classifyId", hotTutoList.get(position).getTutoCategoryId());
			startActivity(intent);
		}
	}

	/**
	 * 热门日记
	 */
	private void diary() {
		// A new adapter is built from the current hotDiaryList on every load; the transparent
		// selector hides the press highlight.
		MainHotDiaryAdapter diaryAdapter = new MainHotDiaryAdapter(getActivity(), hotDiaryList);
		gv_hot_diary.setAdapter(diaryAdapter);
		gv_hot_diary.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 轮播
	 */
	private void shufflingFigure() {
		// Adds the dots to rel_headbar_points as a side effect and keeps the returned list for
		// setImageBackground.
		makePoints = makePoints();//添加轮播的点
		int width = Constants.WIDTH; //获取屏幕的宽
		int height = (int) getResources().getDimension(R.dimen.adhight); //轮播的高
		if (advList != null) {
			ArrayList<ImageView> listImages = new ArrayList<ImageView>();
			for (int i = 0; i < advList.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				listImages.add(imageView);
				SplashActivity.imageLoader.displayImage("http://img.picstore.example/"+advList.get(i).getTitlePicUrl(), imageView, SplashActivity.options_pic_small);
			}
			// The adapter builds all page views from advList when it is constructed, so advList
			// must already hold the new data here.
			ViewPagerAdapter adapter = new ViewPagerAdapter();
			main_viewpager.setAdapter(adapter);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					width, height); // 设置宽高
			main_viewpager.setLayoutParams(rlp);
			main_viewpager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							// The dot update is sent through mhandler as message 0 rather than
							// done inline, using the same path as the other banner updates.
							index_point = position;// 设置当前点的位置
							currentItem = position;
							Message msg = new Message();
							msg.what = 0;
							mhandler.sendMessage(msg);
						}

						@Override
						public void onPageScrolled(int position,
												   float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});
		}

	}

	/**
	 * 用来控制点的状态
	 *
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// The selected index gets the active dot drawable and every other index gets the plain
		// one.
		for (int i = 0; i < advList.size(); i++) {
			if (i == selectItems) {
				makePoints.get(i).setImageResource(R.drawable.dianact);
			} else {
				makePoints.get(i).setImageResource(R.drawable.dian);
			}
		}
	}

	/**
	 * 精选活动
	 */
	private void action() {
		MainActionAdapter actionAdapter = new MainActionAdapter(getActivity(), actList);
		gv_action.setAdapter(actionAdapter);
		// Factor 3 sets the activity column width; see setGridView for the arithmetic.
		setGridView(gv_action, 3);
		gv_action.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(),
						ActionIntroduceAct.class);
				// Passes the activity id under the target activity's class name as the extra key.
				intent.putExtra("ActionIntroduceAct", actList.get(position).getActId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 达人推荐
	 */
	private void expert() {
		MainExpertAdapter expertAdapter = new MainExpertAdapter(getActivity(), userList);
		gv_expert.setAdapter(expertAdapter);
		// Factor 5 gives narrower expert columns than the activity grid's factor 3.
		setGridView(gv_expert, 5);
		gv_expert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(getActivity(),
						HomepageActivity.class);
				intent.putExtra("HomepageActivity", userList.get(position).getUserId());
				startActivity(intent);
			}
		});

	}

	/**
	 * 动态设置 GridView 的宽高
	 *
	 * @param gridView
	 */
	private void setGridView(GridView gridView, int columnWidthFactor) {
		// One column per item gives a single row. With Constants.WIDTH 1080 and factor 3, width =
		// 1080 + 1080/7 = 1234, each column is 1234/3 = 411px, and 4 items make the grid 4*1234/3
		// = 1645px wide. Factor 5 gives 1080 + 98 = 1178 and 235px columns.
		int columnCount = gridView.getCount();
		int width = Constants.WIDTH + Constants.WIDTH * 1 / (columnWidthFactor * 2 + 1);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				columnCount * width / columnWidthFactor, LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(param);
		gridView.setColumnWidth(width / columnWidthFactor);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(columnCount);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	protected void setListener() {

	}

	/**
	 * 头部点
	 * @return
	 */
	//制造Viewpage页面底部的点
	private ArrayList<ImageView> makePoints() {
		ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
		// The first dot starts active, matching the pager's initial page 0; each dot is added with
		// a 10px left margin.
		for (int i = 0; i < advList.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
					10, 10);
			imageView.setLayoutParams(lparams);
			imageViews.add(imageView);
			if (i == 0) {
				imageViews.get(i).setImageResource(R.drawable.dianact);
			} else {
				imageViews.get(i).setImageResource(R.drawable.dian);
			}
			LinearLayout.LayoutParams params_margin = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params_margin.setMargins(10, 0, 0, 0);
			rel_headbar_points.addView(imageView, params_margin);
		}
		return imageViews;
	}

	/**
	 * 滚动页面
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread and wraps past the last banner, e.g. with 3 banners
			// currentItem goes 2 to 3, then resets to 0. The page change itself is posted as
			// message 1 because views may only be changed on the main thread.
			synchronized (main_viewpager) {
				currentItem = currentItem + 1;
				if (currentItem >= advList.size()) {
					currentItem = 0;
				}
				Message message = new Message();
				message.what = 1;
				mhandler.sendMessage(message);
			}
		}
	}

	/**
	 * 用来刷新heand_viewpager 里面内容
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 refreshes the dots and message 1 moves the pager. Moving the pager fires
			// onPageSelected, which posts message 0, so auto-scroll also updates the dots.
			switch (msg.what) {
				case 0:
					// The modulo keeps the dot index within the current banner count.
					setImageBackground(index_point % advList.size());
					break;
				case 1:
					main_viewpager.setCurrentItem(currentItem);
					break;
			}
		}

	};

	/**
	 * viewpage 适配器
	 */
	public  class ViewPagerAdapter extends PagerAdapter {
		/**
		 * Page views are created once in the field initializer and reused; instantiateItem and
		 * destroyItem only attach and detach them.
		 */
		private ArrayList<View> data = initViews();
		//重复销毁 图片
		@Override
		public void destroyItem(ViewGroup container, int position,
								Object object) {
			// Detaches the prebuilt view so a later instantiateItem can attach the same instance
			// again.
			container.removeView(data.get(position));
		}

		private ArrayList<View> initViews() {
			ArrayList<View> arrayList = new ArrayList<View>();
			int i = 0;
			// The number of pages built follows the banner count, as getCount does.
			if (advList != null && advList.size() != 0) {
				i = advList.size();
			}
			if (i > advList.size()) {
				i = advList.size();
			}
			for (int j = 0; j < i; j++) {
				ImageView imageView = new ImageView(mContext);
				float width =Constants.WIDTH;
				//此处 获取的 图片的 长宽需要根据 图片的比例设置
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						(int)  (width) , (int) (width/2));
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				SplashActivity.imageLoader.displayImage("http://img.picstore.example/"+advList.get(j).getTitlePicUrl(), imageView, SplashActivity.options_pic_small);
				arrayList.add(imageView);
				// The tag stores the banner index so the click handler can look up that banner's
				// advClass and contId.
				imageView.setTag(j);
				imageView.setOnClickListener(new View.OnClickListener() { //跳转到轮播指定的页面
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						int advclass = advList.get(position).getAdvClass();
						String contId = advList.get(position).getContId();
						// advClass 0 opens the activity introduction and 1 opens OfficialAct, each
						// with contId as the extra; any other value ignores the tap.
						if(advclass == 0){ //跳转到 活动页面
							Intent intent = new Intent(getActivity(),ActionIntroduceAct.class);
							intent.putExtra("ActionIntroduceAct", contId);
							startActivity(intent);
						}else if(advclass ==1){ //跳转到 web h5 的页面
							Intent intent = new Intent(getActivity(),OfficialAct.class);
							intent.putExtra("OfficialAct", contId);
							startActivity(intent);
						}
					}
				});
			}
			return arrayList;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(data.get(position));
			return data.get(position);
		}

		@Override
		public int getCount() {
			return  advList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view, so a view matches only itself.
			return view == object;
		}

	}

	/**
	 * 页面不在前台时停止轮播线程，回到前台后再恢复
	 */
	@Override
	public void onResume() {
		super.onResume();
		// One ScrollTask instance is reused across every resume.
		if (scrollTask == null) {
			scrollTask = new ScrollTask();
		}
		// A shut-down executor cannot take new tasks, so a fresh single-thread executor is made
		// when there is none or the old one was shut down in onPause. The first step runs at once,
		// then one runs every 3000 ms.
		if (scheduledExecutorService == null
				|| (scheduledExecutorService != null && scheduledExecutorService
				.isShutdown())) {
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleAtFixedRate(scrollTask, 0, 3000,
					TimeUnit.MILLISECONDS);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing or hiding a fragment does not call onResume or onPause, so they are called here
		// to start and stop the banner timer.
		if (hidden) {
			onPause();
		} else {
			onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (null != scheduledExecutorService) {
			// Stops further scroll steps; the next onResume sees isShutdown() and schedules a new
			// executor.
			scheduledExecutorService.shutdown();
		}
	}

	public void getData() {
        // Request parameters for the first-page call come from the shared SplashActivity helper.
        ArrayList<HashMap<String, Object>> postParameters = SplashActivity.httpParamMethod.getfirstpage();
		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(),CommonVo.class,null, NetUtil.POST_STRING,true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				// A null or empty result, or any code other than the success code, leaves the
				// fields and views as they were.
				if (null != result && result.size() != 0) {
					CommonVo vo = (CommonVo) result.get(0);
					String code = vo.getCode();
					if ("2001".equals(code)) {//成功获取数据
						IndexPageRpVo rpVo =JSON.parseObject(vo.getData().toString(),IndexPageRpVo.class);//解析成一个JSON对象
						// All lists are assigned before any builder runs, because each builder
						// reads these fields rather than taking parameters.
						// 没有轮播时用空列表，轮播的点和滚动任务都要读它
						advList = rpVo.getAdvList() != null ? rpVo.getAdvList() : new ArrayList<AdvMongoVo>();
						// These four lists are stored as parsed without null checks; only tuto()
						// replaces a null list.
						hotDiaryList = rpVo.getHotDiaryList();
						hotTutoList =  rpVo.getHotTutoList();
						actList = rpVo.getActList();
						userList = rpVo.getUserList();
						// The scroll view is made visible only after every section has been built
						// from the new lists.
						shufflingFigure(); //注意设置 main_scrollview 的是否显示
						diary();
						tuto();
						action();
						expert();
                        main_scrollview.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		task.execute(postParameters);
	}
}
