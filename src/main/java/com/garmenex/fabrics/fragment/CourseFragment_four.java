/*
 * Shows a pull-to-refresh list of tutorials for one classify (classifyId), switching each row's
 * layout by its picture count. The path starts in processLogic, which resolves userId and shows
 * the no-network overlay. Then getInfo_ reads the cached top tutorial id. If there is none, a hint
 * image waits for a downward swipe. Otherwise the page after lastId loads through initFindListView
 * and dealWithDataFromNet. Pull-down calls getInfoForOnePullDown to prepend one tutorial newer
 * than topId. Load-more appends the next page, and row clicks open details, comments, login or
 * sharing. onActivityResult uses the shared index to patch the visible row's counts in both the
 * view and arrayList.
 */
package com.garmenex.fabrics.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.fragment.BaseFragment;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.LogUtil;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.util.PreferencesUtils;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.CourseDetailsActivity;
import com.garmenex.fabrics.LoginActivity;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.TutoCommentActivity;
import com.garmenex.fabrics.factory.CourseAction;
import com.garmenex.fabrics.factory.CourseFactory;
import com.garmenex.fabrics.factory.FindFactory;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.myView.FindListView;
import com.garmenex.fabrics.myView.NoNetView;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.util.ShareUtil;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.TutoNextRpVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * classifyId and classifyName are public and unset here, so they must be assigned before any
 * request runs: every list request sends classifyId, and the detail and share actions use both.
 */
public class CourseFragment_four extends BaseFragment {
	// 列表项布局类型的最大值
	private int type = 5;
	/**
	 * The adapter keeps no copy and reads this list on every call, so any change must be followed
	 * by setting or notifying the adapter. Pull-down inserts at index 0 and load-more appends at
	 * the end.
	 */
	private ArrayList<TutoNextRpVo> arrayList = new ArrayList<TutoNextRpVo>();// 发现首页数据源
	private FindListViewAdapter findFourListViewAdapter;// 列表适配器
	private String userId;// 用户id
	private int size = 10; // 每页的条数
	private CourseFactory find_factory;// 点赞操作工厂
	private CourseAction zanAction;
	public String classifyName;
	public String classifyId;
	private String pic;// 教程封面图
	private int zan_num;
	/**
	 * Holds the position of the last row opened for details or comments; onActivityResult reads it
	 * to find the row to update.
	 */
	private int index;
	private int comment_num;
	private ImageView iv;
	private FindListView findFourListView;
	/**
	 * Newest tutorial id known to the list, persisted under the "courseClothArt" preference;
	 * pull-down asks the server for the one tutorial after it.
	 */
	private String topId;
	/**
	 * Id of the oldest loaded tutorial; each page request starts from it and it advances to the
	 * last id of every non-empty page.
	 */
	private String lastId;
	/**
	 * Makes the first page request in initFindListView run at most once, even though noNet's retry
	 * and getInfo_ can both call it again; the listeners are still re-registered on every call.
	 */
	private boolean needInitialFourListView = true;
	private UserDetailInfoVo userInfo;
	@MafIocView(id = R.id.no_net)
	private NoNetView no_net;

	/**
	 * Sets the overlay from the current network state now, and registers a retry that
	 * re-initializes the list before checking the network again.
	 */
	public void noNet() {
		isHasNet();
		no_net.onRefreshNet(new NoNetView.onRefreshNet() {
			@Override
			public void onRefresh() {
				// With false, the first page is requested only while needInitialFourListView is
				// still true, so a retry after an earlier load just re-registers listeners.
				initFindListView(false);
				isHasNet();
			}
		});
	}

	/**
	 * Network state is read fresh on every call; the overlay hides once any connection is present.
	 */
	private void isHasNet() {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			no_net.setVisibility(View.VISIBLE);
		} else {
			no_net.setVisibility(View.GONE);
		}
	}

	/**
	 * 构造方法
	 */
	public CourseFragment_four() {
		super();
		// One like action is created per fragment and shared by every row, both for drawing like
		// state in getView and for sending likes in setZan.
		find_factory = new FindFactory();
		zanAction = find_factory.commonZan();
	}

	@Override
	protected View loadViewLayout() {
		// The hint image iv and the list view are kept as fields because both are shown or hidden
		// across the loading paths below.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_one, null);
		iv = (ImageView) view.findViewById(R.id.iv);
		findFourListView = (FindListView) view.findViewById(R.id.find_lv);
		return view;
	}

	@Override
	protected void findViewById() {
	}

	@Override
	protected void processLogic() {
		// 判断用户是否登录
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		// A missing user record maps to the sentinel "-1", which every click handler tests to send
		// the user to the login screen instead.
		if (userInfo != null) {
			userId = userInfo.getUserId();
		} else {
			userId = "-1";
		}
		// Only the network overlay and its retry are set up here; list loading starts when
		// getInfo_ or getInfo is called.
		noNet();
	}

	@Override
	protected void setListener() {

	}

	/**
	 * 加载教程列表，没有缓存的教程id时显示提示图片，下滑后再加载
	 * 
	 */
	public void getInfo_() {
		// 获取缓存的第一个教程id
		topId = PreferencesUtils.getStringPreference("courseClothArt", "-1");
		LogUtil.e("----topId", topId + "++++++++++++++");
		// The default "-1" means no tutorial id was ever cached. In that case
		// initFindListView(true) registers listeners without requesting a page, and nothing loads
		// until the hint image is swiped.
		if ("-1".equals(topId)) {
			// 加载提示图片
			iv.setVisibility(View.VISIBLE);
			// 数据加载
			initFindListView(true);

			// Records the finger's y on press and compares it on release. For example, press at
			// y=200 and release at y=350 gives 150, which is more than 100, so one new tutorial is
			// fetched; a smaller or upward move does nothing.
			iv.setOnTouchListener(new View.OnTouchListener() {
				float f_y;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						f_y = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						if (event.getY() - f_y > 100) {
							findFourListView.setVisibility(View.VISIBLE);
							LogUtil.e("----第一次加载", "++++++++++++++");
							getInfoForOnePullDown();
						}
						break;
					default:
						break;
					}
					// Consuming every event keeps the touch sequence on the hint image, so the
					// matching ACTION_UP reaches this listener.
					return true;
				}
			});

		} else {
			// 隐藏提示图片
			iv.setVisibility(View.GONE);
			findFourListView.setVisibility(View.VISIBLE);
			// lastId is seeded from topId only the first time, so later calls keep paging from the
			// oldest row already loaded rather than from the top.
			if (lastId == null) {
				lastId = topId;
			}
			getInfo();
		}
	}

	/**
	 * 网络可用时初始化列表
	 * 
	 */
	public void getInfo() {
		// 判断网络是否通
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			// No request is made offline; the list is hidden and a toast shown instead.
			showNetDown();
		} else {
			// isFirst false lets initFindListView request the first page if it has not done so
			// yet.
			initFindListView(false);
		}
	}

	/**
	 * 下拉刷新，获取topId之后的一条新教程
	 * 
	 */
	public void getInfoForOnePullDown() {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			// 网络不通提示
			showNetDown();
		} else {
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			// The request carries the classify, the current topId and the user id, so the server
			// can answer with the single tutorial following topId.
			ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod.tutolistNextRequest(classifyId, topId, userId);
			StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null, NetUtil.POST_STRING, true) {
				@Override
				public void onPostDataExecute(List<Object> result) {
					// A null or empty result is ignored, with no message to the user.
					if (result != null && result.size() != 0) {
						CommonVo commonVo = (CommonVo) result.get(0);
						String code = commonVo.getCode();
						// Only code 2001 leads to data handling. Code 4021 produces the
						// tutorial-not-found toast, and any other code is silently dropped.
						if (code.equals("2001")) {
							if (commonVo.getData() == null) {
								Toast.makeText(CourseFragment_four.this.getActivity(), "暂无新数据", Toast.LENGTH_SHORT).show();
							} else {
								// Here data is one JSON object, not an array, so it is parsed into
								// a single TutoNextRpVo.
								final TutoNextRpVo next = JSON.parseObject(commonVo.getData().toString(), TutoNextRpVo.class);
								// A parsed object without a tutoId is treated the same as no data.
								if (next.getTutoId() == null) {
									Toast.makeText(CourseFragment_four.this.getActivity(), "暂无新数据", Toast.LENGTH_SHORT).show();
								} else {
									// The new id is both kept in memory and persisted, so the next
									// pull-down and the next getInfo_ start from it.
									topId = next.getTutoId();
									// 缓存tutoId
									PreferencesUtils.setStringPreferences("courseClothArt", topId);
									findFourListView.onLoadMoreComplete();

									// Inserting at 0 puts the newest tutorial at the top of the
									// list.
									arrayList.add(0, next);
									LogUtil.e("--------TutoNextRpVo", arrayList.size() + "");
									// The adapter is still null only when no page was ever loaded
									// (the hint-image path), so this first insert also hides the
									// hint and attaches a new adapter.
									if (findFourListViewAdapter == null) {
										// 隐藏
										iv.setVisibility(View.GONE);
										findFourListViewAdapter = new FindListViewAdapter();
										findFourListView.setAdapter(findFourListViewAdapter);
									} else {
										findFourListViewAdapter.notifyDataSetChanged();
									}
								}
							}
						}else if(code.equals("4021")){
							Toast.makeText(CourseFragment_four.this.getActivity(), "教程不存在", Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
			// The async task runs the request off the UI thread and later calls onPostDataExecute
			// with the parsed result.
			task.execute(tutoRequest);
		}
	}

	/**
	 * 初始化
	 */
	private void initFindListView(final boolean isFirst) {
		// The list is made visible even when no data is requested.
		findFourListView.setVisibility(View.VISIBLE);
		if (needInitialFourListView) {
			if (!isFirst) {
				// Argument 0 keeps every row of the first page, because lastId is not yet in the
				// list.
				dealWithDataFromNet(0);
			}
			needInitialFourListView = false;
		}
		// 设置支持刷新
		findFourListView.setCanRefresh(true);
		// 设置刷新listener
		findFourListView.setPullRefreshListener(new FindListView.PullRefreshListener() {
			// The refresh header is closed at once with the current time, before the request for a
			// newer tutorial finishes.
			@Override
			public void onRefresh() {
				findFourListView.onRefreshComplete(new Date());
				getInfoForOnePullDown();
			}

			@Override
			public void onLoadMore() {
				// The footer is closed before the page request starts; the callback later decides
				// through setCanLoadMore whether loading more stays possible.
				findFourListView.onLoadMoreComplete();
				// 跳过与lastId相同的第一条
				dealWithDataFromNet(1);
			}
		});

		findFourListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CourseDetailsActivity.class);
				// ListView positions are one above arrayList indices, so a tap at position 1 opens
				// arrayList element 0.
				intent.putExtra("CourseDetailsActivity_tutoId", arrayList.get(position - 1).getTutoId());
				intent.putExtra("CourseDetailsActivity_classifyId", arrayList.get(position - 1).getClassifyId());
				intent.putExtra("CourseDetailsActivity_name", classifyName);
				// index keeps the ListView position here, which is why the requestCode 0 branch of
				// onActivityResult subtracts 1 to reach the data.
				index = position;
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * startIndex is how many leading items of the returned page to skip: 0 for the first page, 1 for
	 * load-more.
	 */
	private void dealWithDataFromNet(final int startIndex) {
		// 判断网络是否通
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			findFourListView.setVisibility(View.VISIBLE);
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			// The page is requested relative to lastId for this classify and user.
			ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod.getLastListtuto(classifyId, lastId, userId);
			StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null, NetUtil.POST_STRING, true) {
				@Override
				public void onPostDataExecute(List<Object> result) {
					// The first response attaches the adapter over arrayList, even when it is
					// empty; later pages keep it and only notify below, so the list stays where it
					// was.
					if (findFourListViewAdapter == null) {
						findFourListViewAdapter = new FindListViewAdapter();
						findFourListView.setAdapter(findFourListViewAdapter);
					}
					if (result == null || result.size() == 0) {
						return;
					}
					CommonVo commonVo = (CommonVo) result.get(0);
					// As with pull-down, only code 2001 is processed; here data is parsed as a
					// JSON array of tutorials.
					if (commonVo.getCode().equals("2001")) {
						if (commonVo.getData() != null) {
							List<TutoNextRpVo> next = JSON.parseArray(commonVo.getData().toString(), TutoNextRpVo.class);
							if (next == null) {
								return;
							}
							// This local size shadows the field of the same name and counts only
							// the rows in this response.
							int size = next.size();
							// 判断是否能加载更多
							if (size >= 10) {
								findFourListView.setCanLoadMore(true);
							} else {
								findFourListView.setCanLoadMore(false);
							}
							// Copying from startIndex drops the skipped rows. For example, startIndex 1 with
							// 10 returned rows appends elements 1 to 9, which is 9 new rows.
							for (int j = startIndex; j < size; j++) {
								arrayList.add(next.get(j));
							}
							// lastId moves to the last returned id, so the next load-more
							// continues from there; an empty page or a null id leaves it
							// unchanged.
							if (size > 0 && next.get(size - 1).getTutoId() != null) {
								lastId = next.get(size - 1).getTutoId();
							}

							if (findFourListViewAdapter == null) {
								findFourListViewAdapter = new FindListViewAdapter();
								findFourListView.setAdapter(findFourListViewAdapter);
								return;
							}
							findFourListViewAdapter.notifyDataSetChanged();
						}
					} 
				}
			};
			task.execute(tutoRequest);
		}
	}

	/**
	 * Hides the list and shows the offline toast; both the initial load and pull-down paths use
	 * it.
	 */
	private void showNetDown() {
		// 隐藏
		findFourListView.setVisibility(View.GONE);
		Toast.makeText(getActivity(), "当前网络不可用，请先连接Internet！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Inner adapter reading arrayList directly. It uses one of four layouts for 1, 3, 4 or 5
	 * pictures and wires each row's like, comment and share buttons.
	 */
	private class FindListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FindListViewAdapter() {
			super();
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			// The count follows arrayList live, so callers only need notifyDataSetChanged after
			// changing the list.
			return arrayList == null ? 0 : arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * 处理每一条数据的函数
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 holder1 = null;
			ViewHolder3 holder3 = null;
			ViewHolder4 holder4 = null;
			ViewHolder5 holder5 = null;
			int type;
			// Picture count is capped at 5 for the layout. For example, 7 pictures use the
			// five-picture layout and 3 use the three-picture one; 0 and 2 use the one-picture one.
			if (arrayList.get(position).getPicCount() > 5) {
				type = 5;
			} else if (arrayList.get(position).getPicCount() == 0 || arrayList.get(position).getPicCount() == 2) {
				type = 1;
			} else {
				type = arrayList.get(position).getPicCount();
			}

			// picS is a comma-separated list of image names. For example, "a,b,c" gives three
			// entries with "a" first, and a value with no comma gives a single entry.
			String postpic = arrayList.get(position).getPicS();
			final ArrayList<String> picsList = new ArrayList<String>();
			// 判断是否有图片链接
			if (postpic != null && !postpic.equals("")) {
				if (postpic.contains(",")) {
					String strPicID[] = postpic.split(",");
					for (int i = 0; i < strPicID.length; i++)
						picsList.add(strPicID[i]);
					// pic is a fragment field overwritten on every bind, so it holds the first
					// picture of the most recently bound row; the comment click passes that value
					// on.
					pic = picsList.get(0);
				} else {
					picsList.add(postpic);
					pic = postpic;
				}
			}

			// New rows inflate the layout for their type and cache the found views in a holder
			// stored as the view's tag. Recycled rows read the holder back, which relies on the
			// list only handing back views of the same item view type.
			if (convertView == null) {
				switch (type) {
				case 1:
					convertView = inflater.inflate(R.layout.course_find_type1, null);
					holder1 = new ViewHolder1();
					holder1.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
					holder1.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
					holder1.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
					holder1.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
					holder1.pic1 = (ImageView) convertView.findViewById(R.id.pic);
					holder1.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
					holder1.tv_conent = (TextView) convertView.findViewById(R.id.tv_conent);
					holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					holder1.tv_step1 = (TextView) convertView.findViewById(R.id.tv_step);
					holder1.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
					convertView.setTag(holder1);
					break;
				case 3:
					convertView = inflater.inflate(R.layout.course_find_type3, null);
					holder3 = new ViewHolder3();
					holder3.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
					holder3.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
					holder3.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
					holder3.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
					holder3.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
					holder3.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
					holder3.pic3 = (ImageView) convertView.findViewById(R.id.pic3);
					holder3.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
					holder3.tv_conent = (TextView) convertView.findViewById(R.id.tv_conent);
					holder3.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					holder3.tv_step1 = (TextView) convertView.findViewById(R.id.tv_step1);
					holder3.tv_step2 = (TextView) convertView.findViewById(R.id.tv_step2);
					holder3.tv_step3 = (TextView) convertView.findViewById(R.id.tv_step3);
					holder3.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
					convertView.setTag(holder3);
					break;
				case 4:
					convertView = inflater.inflate(R.layout.course_find_type4, null);
					holder4 = new ViewHolder4();
					holder4.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
					holder4.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
					holder4.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
					holder4.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
					holder4.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
					holder4.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
					holder4.pic3 = (ImageView) convertView.findViewById(R.id.pic3);
					holder4.pic4 = (ImageView) convertView.findViewById(R.id.pic4);
					holder4.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
					holder4.tv_conent = (TextView) convertView.findViewById(R.id.tv_conent);
					holder4.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					holder4.tv_step1 = (TextView) convertView.findViewById(R.id.tv_step1);
					holder4.tv_step2 = (TextView) convertView.findViewById(R.id.tv_step2);
					holder4.tv_step3 = (TextView) convertView.findViewById(R.id.tv_step3);
					holder4.tv_step4 = (TextView) convertView.findViewById(R.id.tv_step4);
					holder4.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
					convertView.setTag(holder4);
					break;
				case 5:
					convertView = inflater.inflate(R.layout.course_find_type5, null);
					holder5 = new ViewHolder5();
					holder5.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
					holder5.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
					holder5.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
					holder5.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
					holder5.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
					holder5.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
					holder5.pic3 = (ImageView) convertView.findViewById(R.id.pic3);
					holder5.pic4 = (ImageView) convertView.findViewById(R.id.pic4);
					holder5.pic5 = (ImageView) convertView.findViewById(R.id.pic5);
					holder5.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
					holder5.tv_conent = (TextView) convertView.findViewById(R.id.tv_conent);
					holder5.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					holder5.tv_step1 = (TextView) convertView.findViewById(R.id.tv_step1);
					holder5.tv_step2 = (TextView) convertView.findViewById(R.id.tv_step2);
					holder5.tv_step3 = (TextView) convertView.findViewById(R.id.tv_step3);
					holder5.tv_step4 = (TextView) convertView.findViewById(R.id.tv_step4);
					holder5.tv_step5 = (TextView) convertView.findViewById(R.id.tv_step5);
					holder5.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
					convertView.setTag(holder5);
					break;
				}
			} else {
				switch (type) {
				case 1:
					holder1 = (ViewHolder1) convertView.getTag();
					break;
				case 3:
					holder3 = (ViewHolder3) convertView.getTag();
					break;
				case 4:
					holder4 = (ViewHolder4) convertView.getTag();
					break;
				case 5:
					holder5 = (ViewHolder5) convertView.getTag();
					break;
				}
			}

			// Binding fills step numbers, counts, title, author and images. Image k is
			// picsList.get(k), so a row of type n needs at least n names in picS; a one-picture
			// row without any shows the empty-picture image.
			switch (type) {
			case 1:

				holder1.tv_step1.setText("1");
				holder1.tv_comment.setText(arrayList.get(position).getCommentCount() + "");
				holder1.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder1.tv_name.setText(arrayList.get(position).getUserNickname());
				SplashActivity.imageLoader.displayImage("http://img.example/" + arrayList.get(position).getUserHeadPhoto(), holder1.iv_head, SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage(picsList.isEmpty() ? null : "http://img.example/" + picsList.get(0), holder1.pic1, SplashActivity.options_pic_big);
				// The like action draws the like icon, count and more button from whether the
				// current user liked this tutorial, whether the current user wrote it, and the
				// like count.
				zanAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId), arrayList.get(position).getPariCount() + "", holder1.tv_zan, holder1.iv_zan, holder1.iv_more);
				// Handlers are set again on every bind, replacing those of a recycled view, so
				// each row's buttons act on its own position.
				setOn(holder1.iv_zan, holder1.iv_comment, holder1.iv_more, position);
				break;
			case 3:
				holder3.tv_step1.setText("1");
				holder3.tv_step2.setText("2");
				holder3.tv_step3.setText("3");
				holder3.tv_comment.setText(arrayList.get(position).getCommentCount() + "");
				holder3.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder3.tv_name.setText(arrayList.get(position).getUserNickname());
				SplashActivity.imageLoader.displayImage("http://img.example/" + arrayList.get(position).getUserHeadPhoto(), holder3.iv_head, SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.example/" + picsList.get(0), holder3.pic1, SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.example/" + picsList.get(1), holder3.pic2, SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.example/" + picsList.get(2), holder3.pic3, SplashActivity.options_pic_big);
				zanAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId), arrayList.get(position).getPariCount() + "", holder3.tv_zan, holder3.iv_zan, holder3.iv_more);
				setOn(holder3.iv_zan, holder3.iv_comment, holder3.iv_more, position);
				break;
			case 4:
				holder4.tv_step1.setText("1");
				holder4.tv_step2.setText("2");
				holder4.tv_step3.setText("3");
				holder4.tv_step4.setText("4");
				holder4.tv_comment.setText(arrayList.get(position).getCommentCount() + "");
				holder4.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder4.tv_name.setText(arrayList.get(position).getUserNickname());
				SplashActivity.imageLoader.displayImage("http://img.example/" + arrayList.get(position).getUserHeadPhoto(), holder4.iv_head, SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.example/" + picsList.get(0), holder4.pic1, SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.example/" + picsList.get(1), holder4.pic2, SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.example/" + picsList.get(2), holder4.pic3, SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.example/" + picsList.get(3), holder4.pic4, SplashActivity.options_pic_big);
				zanAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId), arrayList.get(position).getPariCount() + "", holder4.tv_zan, holder4.iv_zan, holder4.iv_more);
				setOn(holder4.iv_zan, holder4.iv_comment, holder4.iv_more, position);
				break;
			case 5:
				holder5.tv_step1.setText("1");
				holder5.tv_step2.setText("2");
				holder5.tv_step3.setText("3");
				holder5.tv_step4.setText("4");
				holder5.tv_step5.setText("5");
				holder5.tv_comment.setText(arrayList.get(position).getCommentCount() + "");
				holder5.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder5.tv_name.setText(arrayList.get(position).getUserNickname());
				SplashActivity.imageLoader.displayImage("http://img.example/" + arrayList.get(position).getUserHeadPhoto(), holder5.iv_head, SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.example/" + picsList.get(0), holder5.pic1, SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.example/" + picsList.get(1), holder5.pic2, SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.example/" + picsList.get(2), holder5.pic3, SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.example/" + picsList.get(3), holder5.pic4, SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.example/" + picsList.get(4), holder5.pic5, SplashActivity.options_pic_big);
				zanAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId), arrayList.get(position).getPariCount() + "", holder5.tv_zan, holder5.iv_zan, holder5.iv_more);
				setOn(holder5.iv_zan, holder5.iv_comment, holder5.iv_more, position);
				break;
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			// Six view types, 0 through 5, matching the types that getItemViewType returns.
			return type + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// The same layout choice as getView: above 5 pictures as 5, 0 and 2 as 1.
			int picCount = arrayList.get(position).getPicCount();
			return picCount > 5 ? 5 : (picCount == 0 || picCount == 2) ? 1 : picCount;
		}

		/**
		 * The listeners capture the adapter position. They read userId when clicked, not when
		 * bound, so a login made after binding is seen once onResume refreshes it.
		 */
		private void setOn(final ImageView iv_zan, final ImageView iv_comment, final ImageView iv_more, final int position) {
			// A logged-out user goes to login. Otherwise the like is sent and the icon switches to
			// liked straight away, without waiting for the like action to finish.
			iv_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断用户是否登录
					if (userId.equals("-1")) {
						// 登录界面
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						// The activity is passed to setZan as the Context taken from a
						// WeakReference.
						WeakReference<Context> con = new WeakReference<Context>(getActivity());
						setZan(position, findFourListView, findFourListViewAdapter, con.get(), arrayList.get(position), arrayList.get(position).getTutoId(), userId, arrayList.get(position).getClassifyId(),
								arrayList.get(position).getIsBePari());
						iv_zan.setImageResource(R.drawable.jiaocheng_xihuan__y_icon);
					}
				}
			});
			iv_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断用户是否登录
					if (userId.equals("-1")) {
						// 登录界面
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), TutoCommentActivity.class);
						intent.putExtra("classifyId", arrayList.get(position).getClassifyId());
						intent.putExtra("tutoId", arrayList.get(position).getTutoId());
						intent.putExtra("pic", arrayList.get(position).getPicS().split(",")[0]);
						intent.putExtra("text", arrayList.get(position).getTutoTitle() + "");
						// Here index is the adapter position, one less than the ListView position;
						// the requestCode 1 branch of onActivityResult adds 1 back.
						index = position;
						startActivityForResult(intent, 1);
					}
				}
			});
			// The share text uses the tutorial title, or an empty string if the title is null,
			// plus a link built from tutoId and classifyId.
			iv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String title = "";
					if (arrayList.get(position).getTutoTitle() != null)
						title = arrayList.get(position).getTutoTitle();
					ShareUtil shareUtil = new ShareUtil(getActivity(), title, "这是手工Life应用里的[" + classifyName + "]牛人写的教程，看了准备也照着做一个！", "http://app.example/sgapp/share/queryTuto/?tutoId="
							+ arrayList.get(position).getTutoId() + "&classifyId=" + classifyId, "", null);
					shareUtil.showShareMenu("2");
				}
			});
		}
	}

	/**
	 * 赞一个
	 * 
	 * @param position
	 * @param findFourListView
	 * @param findFourListViewAdapter
	 * @param con
	 * @param tutoNextRpVo
	 * @param tutoId
	 * @param userId
	 * @param classifyId
	 * @param pari
	 */
	private void setZan(int position, FindListView findFourListView, BaseAdapter findFourListViewAdapter, Context con, TutoNextRpVo tutoNextRpVo, String tutoId, String userId, String classifyId, int pari) {
		// Delegates to the shared like action, passing the adapter so it can redraw the row with
		// the new like state.
		zanAction.zan(findFourListViewAdapter, con, tutoNextRpVo, tutoId, userId, classifyId, pari);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored. Request 0 comes from the details screen and
		// request 1 from the comment screen.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				// The row view is found by offsetting from the first visible position. For
				// example, index 7 with first visible 5 gives child 2.
				View v = findFourListView.getChildAt(index - findFourListView.getFirstVisiblePosition());
				// A row scrolled off screen has no child, so a row made for it takes the changes
				// while arrayList keeps them.
				if (v == null) {
					v = findFourListViewAdapter.getView(index - 1, null, findFourListView);
				}

				TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
				TextView zanText = (TextView) v.findViewById(R.id.tv_zan);
				ImageView iv_zan = (ImageView) v.findViewById(R.id.iv_zan);

				// A returned comment_size string replaces the shown comment count as-is and is
				// stored as arrayList's comment count.
				String commentNum = data.getStringExtra("comment_size");
				if (commentNum != null) {
					commentText.setText(commentNum);
					arrayList.get(index - 1).setCommentCount(Integer.valueOf(commentNum));
				}
				// -1 marks a missing extra. A returned like state that differs from the stored one
				// moves the count by one: stored 0 with count 12, returned 1, gives 13 and the
				// liked icon.
				int zan = data.getIntExtra("pari", -1);
				if (zan != -1) {
					if (zan != arrayList.get(index - 1).getIsBePari()) {
						zan_num = arrayList.get(index - 1).getPariCount();
						switch (zan) {
						case 0:
							iv_zan.setImageResource(R.drawable.jiaocheng_xihuan__n_icon);
							zan_num--;
							break;
						case 1:
							iv_zan.setImageResource(R.drawable.jiaocheng_xihuan__y_icon);
							zan_num++;
							break;
						}
						// Writing the new count and state back to arrayList makes later rebinds of
						// this row show the same values.
						arrayList.get(index - 1).setPariCount(zan_num);
						arrayList.get(index - 1).setIsBePari(zan);
						zanText.setText(zan_num + "");

					}
				}
			}else if(requestCode == 1){
				// index from the comment click is the adapter position, so adding 1 gives the
				// ListView position for the view lookup, while arrayList is read at index itself.
				View v = findFourListView.getChildAt(index + 1 - findFourListView.getFirstVisiblePosition());
				if (v == null) {
					v = findFourListViewAdapter.getView(index, null, findFourListView);
				}
				TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
				comment_num = arrayList.get(index).getCommentCount();
				// Each successful return from the comment screen adds exactly one comment. For
				// example, 4 becomes 5.
				arrayList.get(index).setCommentCount(++comment_num);
				commentText.setText(comment_num + "");
			}
		}
	}

	@Override
	public void onResume() {
		// userId is re-read on every resume, so a login finished on the login screen applies to
		// the next like or comment click.
		super.onResume();
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		} else {
			userId = "-1";
		}
	}

	// 这里的缓存都是每种布局对应的缓存，下标就是数据的类型。
	class ViewHolder1 {
		/**
		 * Views of the one-picture layout, filled once in getView and reused through the row's
		 * tag.
		 */
		private ImageView iv_comment;
		private RoundImageView iv_head;
		private ImageView iv_more;
		private ImageView iv_zan;
		private ImageView pic1;
		private TextView tv_comment;
		private TextView tv_conent;
		private TextView tv_name;
		private TextView tv_step1;
		private TextView tv_zan;
	}

	/**
	 * Views of the three-picture layout, with three image slots and three step labels.
	 */
	class ViewHolder3 {
		private ImageView iv_comment;
		private RoundImageView iv_head;
		private ImageView iv_more;
		private ImageView iv_zan;
		private ImageView pic1;
		private ImageView pic2;
		private ImageView pic3;
		private TextView tv_comment;
		private TextView tv_conent;
		private TextView tv_name;
		private TextView tv_step1;
		private TextView tv_step2;
		private TextView tv_step3;
		private TextView tv_zan;
	}

	/**
	 * Views of the four-picture layout, whose step labels each use their own id, tv_step1 to
	 * tv_step4.
	 */
	class ViewHolder4 {
		private ImageView iv_comment;
		private RoundImageView iv_head;
		private ImageView iv_more;
		private ImageView iv_zan;
		private ImageView pic1;
		private ImageView pic2;
		private ImageView pic3;
		private ImageView pic4;
		private TextView tv_comment;
		private TextView tv_conent;
		private TextView tv_name;
		private TextView tv_step1;
		private TextView tv_step2;
		private TextView tv_step3;
		private TextView tv_step4;
		private TextView tv_zan;
	}

	/**
	 * Views of the layout used for five or more pictures; only the first five images are shown.
	 */
	class ViewHolder5 {
		private ImageView iv_comment;
		private RoundImageView iv_head;
		private ImageView iv_more;
		private ImageView iv_zan;
		private ImageView pic1;
		private ImageView pic2;
		private ImageView pic3;
		private ImageView pic4;
		private ImageView pic5;
		private TextView tv_comment;
		private TextView tv_conent;
		private TextView tv_name;
		private TextView tv_step1;
		private TextView tv_step2;
		private TextView tv_step3;
		private TextView tv_step4;
		private TextView tv_step5;
		private TextView tv_zan;
	}
}
