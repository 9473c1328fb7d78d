/*
 * Shows a pull-to-refresh list of tutorials for one classify id, fetched from the server and held
 * in arrayList, which the inner adapter draws with a layout chosen by each item's picture count.
 * Two cursors drive paging. topId, also saved in the "courseFabrics" preference, is sent to fetch
 * the single newer tutorial that goes on top. lastId is sent to fetch older batches that are
 * appended at the bottom. getInfo_ chooses between a first-run placeholder and the normal list;
 * row and icon clicks open other screens for a result, and onActivityResult patches arrayList and
 * the visible row using index stored at click time.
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
 * Overrides the BaseFragment hooks; only loadViewLayout and processLogic do work, while
 * findViewById and setListener stay empty because views are found in loadViewLayout and listeners
 * are set in initFindListView.
 */
public class CourseFragment_thr extends BaseFragment {
	/**
	 * Placeholder image shown when no topId was ever saved; a downward swipe on it triggers the
	 * first pull-down fetch.
	 */
	private ImageView iv;// 点击图片重新加载
	private FindListView findThrListView;// 第一个单项列表
	private FindListViewAdapter findThrListViewAdapter;// findThrListView_ListView适配器
	/**
	 * Load-more cursor: the tutoId of the last item of the latest batch, sent to getLastListtuto.
	 * getInfo_ seeds it from topId while it is still null.
	 */
	private String lastId;// 服务器返回来的最后的id
	/**
	 * Pull-down cursor: the newest tutoId received, persisted under "courseFabrics", where "-1"
	 * means nothing has been received yet.
	 */
	private String topId;// 服务器返回来的最顶部的id
	/**
	 * Public and read at request time, so it must be set before a fetch for that fetch to use it;
	 * it also goes into the share link.
	 */
	public String classifyId = "5583d252baa4ed11bc9c3410";
	/**
	 * Public label passed to the detail screen and used in the share description.
	 */
	public String classifyName;
	private UserDetailInfoVo userInfo;// 用户信息bean类
	/**
	 * The current user's id, or "-1" when no user info is stored; the click handlers treat "-1" as
	 * not logged in and open LoginActivity instead.
	 */
	private String userId;// 用户id
	/**
	 * Backing list for the adapter, newest first: pull-down inserts at 0 and load-more appends at
	 * the end.
	 */
	private List<TutoNextRpVo> arrayList = new ArrayList<TutoNextRpVo>();// 存放获取的json数据
	/**
	 * Gate so the initial batch is fetched only once per fragment instance; later calls to
	 * initFindListView only set listeners again.
	 */
	private boolean needInitialThrListView = true;// 是否需要加载*默认重新从网络获取数据
	/**
	 * Scratch value for the like count recomputed in onActivityResult.
	 */
	private int zan_num;// 赞数量
	private int comment_num;// 评论数量
	/**
	 * Row remembered at click time for onActivityResult. From a row click it is the list position,
	 * one ahead of arrayList; from the comment icon it is the adapter position. That is why the
	 * two result branches offset it differently.
	 */
	private int index;// 点击列表的第N条
	/** First picture of the row most recently bound by getView. */
	private String pic;
	/**
	 * Highest view type; getViewTypeCount returns type + 1 so that values 0 through 5 are valid.
	 * This is not the local type in getView.
	 */
	private int type = 5;// 列表项类型的最大值
	@MafIocView(id = R.id.no_net)
	private NoNetView no_net;// 无网络页
	/**
	 * Matches the no-network view to current connectivity, then registers its refresh callback.
	 */
	public void noNet() {	
		isHasNet();
		
		no_net.onRefreshNet(new NoNetView.onRefreshNet() {
			
			@Override
			public void onRefresh() {
				    // This fetches only if the initial load has not run yet, since
				    // initFindListView checks needInitialThrListView; otherwise it just sets the
				    // listeners again.
				    initFindListView(false);
				    isHasNet();
			}
		});
	}
	
	/**
	 * Called at setup and after each refresh, so the view tracks connectivity at those moments
	 * only.
	 */
	private void isHasNet(){
		if(!NetWorkUtils.hasNetwork(getActivity())){
			no_net.setVisibility(View.VISIBLE);
		}else{
			no_net.setVisibility(View.GONE);
		}
	}
	
	
	
	

	@Override
	protected View loadViewLayout() {
		// Inflated without a parent, so the fragment's root view is returned for BaseFragment to
		// use.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_course_one, null);
		iv = (ImageView) view
				.findViewById(R.id.iv);
		findThrListView = (FindListView) view
				.findViewById(R.id.find_lv);
		return view;
	}

	@Override
	protected void findViewById() {
		
		
	}

	@Override
	protected void processLogic() {
		// When no user is stored, userId becomes "-1"; onResume repeats this step so a login on
		// another screen is picked up.
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		} else {
			userId = "-1";
		}
		// The first network check and refresh wiring happen here; list loading itself waits for
		// getInfo_.
		noNet();

	}

	@Override
	protected void setListener() {
		
	}
	
	/**
	 * Loading entry point. It checks whether a topId was ever saved and picks the first-run
	 * placeholder or the normal list.
	 */
	public void getInfo_() {
		// "-1" is the default when the preference is missing, meaning no tutorial has been
		// received yet.
		topId = PreferencesUtils.getStringPreference("courseFabrics", "-1");
		LogUtil.e("----topId", topId + "++++++++++++++");
		if ("-1".equals(topId)) {
			iv.setVisibility(View.VISIBLE);
			// With isFirst true, initFindListView sets listeners and clears needInitialThrListView
			// without fetching, so the list stays empty until the user swipes.
			initFindListView(true);
			iv.setOnTouchListener(new View.OnTouchListener() {

				// Y coordinate of the last ACTION_DOWN, kept for the whole gesture.
				float f_y;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 按下
						f_y = event.getY();
						break;
					case MotionEvent.ACTION_UP:// 弹起
						// Fires only on a downward drag longer than 100 pixels. For example, down
						// at 200 and up at 320 gives 120 and fetches; up at 280 gives 80 and does
						// nothing.
						if (event.getY() - f_y > 100) {
							findThrListView.setVisibility(View.VISIBLE);
							LogUtil.e("----第一次加载", "++++++++++++++");
							getInfoForThrPullDown();
						}
						break;
					case MotionEvent.ACTION_MOVE:// 移动
						break;
					}
					// Returning true consumes every event, so the image keeps receiving the
					// gesture through ACTION_UP.
					return true;
				}
			});
		} else {
			iv.setVisibility(View.GONE);
			findThrListView.setVisibility(View.VISIBLE);
			// Load-more starts from the saved topId only on the first call; later calls keep the
			// cursor that dealWithDataFromNet has advanced.
			if (lastId == null) {
				lastId = topId;
			}
			getInfo();
		}
	}
	
	/**
	 * Shows the offline toast, or runs the list setup, which fetches only the first time.
	 */
	public void getInfo() {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			initFindListView(false);
		}
	}

	/**
	 * 向服务器请求新数据，下拉加载
	 */
	public void getInfoForThrPullDown() {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			// Requests the single tutorial that follows topId for this classify id and user.
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod
					.tutolistNextRequest(classifyId, topId, userId);
			// 请求服务器，获取下拉（最新的）数据
			StringArrayAsyncTask task = new StringArrayAsyncTask(
					getActivity(), CommonVo.class, null, NetUtil.POST_STRING,
					true) {
				// Element 0 is a CommonVo. Code "2001" is handled as success and "4021" shows the
				// not-found toast; an empty result or any other code does nothing.
				public void onPostDataExecute(List<Object> result) {
					if (result == null || result.size() == 0) {
						return;
					}
					CommonVo commonVo = (CommonVo) result.get(0);
					String code = commonVo.getCode();
					if (code.equals("2001")) {
						if (commonVo.getData() == null) {
							Toast.makeText(CourseFragment_thr.this.getActivity(), "暂无新数据",
									Toast.LENGTH_SHORT).show();
						} else {
							// Here data is one object rather than an array, so parseObject is
							// used, unlike the batch request.
							TutoNextRpVo next = JSON
									.parseObject(commonVo.getData().toString(),
											TutoNextRpVo.class);
							// 最新没数据了就返回
							if (next.getTutoId() == null) {
								Toast.makeText(CourseFragment_thr.this.getActivity(), "暂无新数据",
										Toast.LENGTH_SHORT).show();
								return;
							}
							// Advancing and saving topId makes the next pull-down, and getInfo_ on
							// a later launch, start after this item.
							topId = next.getTutoId();
							PreferencesUtils.setStringPreferences(
									"courseFabrics", topId);
							// Pull-down reuses the load-more completion call to reset the list
							// footer state.
							findThrListView.onLoadMoreComplete();
							// 拿到新的数据放在第一个位置
							arrayList.add(0, next);
							// The first item ever received hides the placeholder and attaches a
							// new adapter; otherwise the existing adapter is refreshed.
							if (findThrListViewAdapter == null) {
								iv.setVisibility(View.GONE);
								findThrListViewAdapter = new FindListViewAdapter();
								findThrListView
										.setAdapter(findThrListViewAdapter);
							} else {
								findThrListViewAdapter.notifyDataSetChanged();
							}
						}
					} else if (code.equals("4021")) {
						Toast.makeText(CourseFragment_thr.this.getActivity(), "教程不存在",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
			};
			// Runs asynchronously; onPostDataExecute handles the result.
			task.execute(tutoRequest);
		}
	}
	
	
	
	

	/**
	 * 初始化下拉刷新列表的内容；此处处理的数据是由后台返回的最新的一批数据
	 */
	private void initFindListView(boolean isFirst) {
		// The list is made visible before any data arrives, so on the first run it sits empty
		// under the placeholder.
		findThrListView.setVisibility(View.VISIBLE);

		// 如果需要重新加载listview数据才执行
		if (needInitialThrListView) {
			// The first-run path skips the fetch; only the normal path loads the initial batch
			// with startIndex 0.
			if (!isFirst) {
				dealWithDataFromNet(0);
			}
			// 第一次初始化之后改变needInitialThrListView的状态
			needInitialThrListView = false;
		}
		findThrListView.setCanRefresh(true);
		findThrListView.setPullRefreshListener(new FindListView.PullRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh indicator is closed right away with the current time; the new item
				// appears later, when the task returns.
				findThrListView.onRefreshComplete(new Date());
				getInfoForThrPullDown();

			}

			@Override
			public void onLoadMore() {
				// Load-more is likewise marked complete before the request; startIndex 1 drops the
				// first entry of the next batch.
				findThrListView.onLoadMoreComplete();
				dealWithDataFromNet(1);
			}
		});
		findThrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CourseDetailsActivity.class);
				// List positions are one greater than arrayList indices, hence position - 1; for
				// example, tapping position 1 opens arrayList.get(0).
				intent.putExtra("CourseDetailsActivity_tutoId",
						arrayList.get(position - 1).getTutoId());
				intent.putExtra("CourseDetailsActivity_classifyId",
						arrayList.get(position - 1).getClassifyId());
				intent.putExtra("CourseDetailsActivity_name", classifyName);
				// Stores the raw position; request 0 in onActivityResult subtracts 1 for arrayList
				// and uses it unchanged for getChildAt.
				index = position;
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * 从网络获取数据并且处理数据的方法，此处处理的数据是由后台返回的，没有下载过的数据<br>
	 * startIndex=0为进入程序初始化要执行的方法；startIndex=1为上拉加载需要执行的方法；
	 */
	private void dealWithDataFromNet(final int startIndex) {
		// Without a network the list is hidden and nothing is requested, so lastId and arrayList
		// stay as they were.
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			findThrListView.setVisibility(View.VISIBLE);
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			// Requests the batch that follows lastId for this classify id and user.
			ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod
					.getLastListtuto(classifyId, lastId, userId);
			// 请求服务器，获取未下载过的、但是是最新的数据
			StringArrayAsyncTask task = new StringArrayAsyncTask(
					getActivity(), CommonVo.class, null, NetUtil.POST_STRING,
					true) {
				public void onPostDataExecute(List<Object> result) {
					// The first result installs the adapter, even when it is empty or not "2001";
					// later pages keep it and only notify below, so the list stays where it was.
					if (findThrListViewAdapter == null) {
						findThrListViewAdapter = new FindListViewAdapter();
						findThrListView.setAdapter(findThrListViewAdapter);
					}
					if (result != null && result.size() != 0) {
						CommonVo commonVo = (CommonVo) result.get(0);
						if (commonVo.getCode()
								.equals("2001")) {
							if (commonVo.getData() != null) {
								List<TutoNextRpVo> next = JSON.parseArray(commonVo.getData().toString(), TutoNextRpVo.class);
								if (next != null) {
									int size = next.size();
									// A page of 10 or more turns load-more on; a shorter page
									// turns it off, for example 7 items.
									if (size >= 10) {
										findThrListView.setCanLoadMore(true);
									} else {
										findThrListView.setCanLoadMore(false);
									}
									// startIndex 0 keeps the whole batch; startIndex 1 skips entry
									// 0, so 10 returned items append 9.
									for (int j = startIndex; j < size; j++) {
										arrayList.add(next.get(j));
									}
									// lastId moves to the last returned item, even when it was the
									// skipped entry of a one-item batch; an empty batch leaves it
									// unchanged.
									if (size > 0 && next.get(size - 1).getTutoId() != null) {
										lastId = next.get(size - 1).getTutoId();
									}
									// The adapter was just created above, so this check takes the
									// notify branch.
									if (findThrListViewAdapter == null) {
										findThrListViewAdapter = new FindListViewAdapter();
										findThrListView
												.setAdapter(findThrListViewAdapter);
									} else {
										findThrListViewAdapter
												.notifyDataSetChanged();
									}

								}
							}
						}
					}
				}
			};
			task.execute(tutoRequest);
		}
	}

	/**
	 * FindFactory supplies the one CourseAction that setSrc and setZan delegate to for every row.
	 */
	private CourseFactory find_factory = new FindFactory();
	private CourseAction courseAction = find_factory.commonZan();

	/**
	 * 赞或者取消赞的方法，交给courseAction处理
	 */
	private void setZan(final BaseAdapter adapter, Context con,
			TutoNextRpVo tutoNextRpVo, String tutoId, String currentUserId,
			String classifyId, int isBePari) {
		// The adapter, the item and its current isBePari state are handed over; any change to the
		// like is left to courseAction.
		courseAction.zan(adapter, con, tutoNextRpVo, tutoId, currentUserId,
				classifyId, isBePari);
	}

	/**
	 * 显示当前网络不可用的方法
	 */
	private void showNetDown() {
		// Hides the list so only the toast and any no-network view remain.
		findThrListView.setVisibility(View.GONE);
		Toast.makeText(getActivity(), "当前网络不可用，请先连接Internet！", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are applied; a cancelled screen leaves arrayList and the row untouched.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				// getChildAt indexes only the views on screen, so the first visible position is
				// subtracted; for example, index 5 with first visible 3 reads child 2. A row
				// scrolled off screen has no child, so a row made for it takes the changes while
				// arrayList keeps them.
				View v = findThrListView.getChildAt(index
						- findThrListView.getFirstVisiblePosition());
				if (v == null) {
					v = findThrListViewAdapter.getView(index - 1, null, findThrListView);
				}
				TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
				TextView zanText = (TextView) v.findViewById(R.id.tv_zan);
				ImageView ivZan = (ImageView) v.findViewById(R.id.iv_zan);
				// The comment count arrives as a string; it is shown as is and stored in
				// arrayList, and a missing extra leaves both unchanged.
				String commentNum = data.getStringExtra("comment_size");
				if (commentNum != null) {
					commentText.setText(commentNum);
					arrayList.get(index - 1).setCommentCount(Integer.valueOf(commentNum));
				}
				// -1 means no like state was returned. 0 and 1 are compared with the item's stored
				// isBePari and applied only when they differ.
				int zan = data.getIntExtra("pari", -1);
				if (zan != -1) {
					if (zan != arrayList.get(index - 1).getIsBePari()) {// 此刻状态不一样
						// Worked case: stored isBePari 0, pariCount 7 and returned pari 1 show the
						// liked icon and 8; a returned 0 against a stored 1 with count 7 shows 6.
						zan_num = arrayList.get(index - 1).getPariCount();
						switch (zan) {
						case 0:// 赞变成不赞
							ivZan.setImageResource(R.drawable.jiaocheng_xihuan__n_icon);
							zan_num = zan_num - 1;
							break;
						case 1:
							ivZan.setImageResource(R.drawable.jiaocheng_xihuan__y_icon);
							zan_num = zan_num + 1;
							break;
						}
						// Writes the new count and state back so later getView calls for this row
						// show the same values.
						arrayList.get(index - 1).setPariCount(zan_num);
						arrayList.get(index - 1).setIsBePari(zan);
						zanText.setText(zan_num + "");
					}
				}
			} else if (requestCode == 1) {
				// Here index is the adapter position from the comment icon, so the view lookup
				// adds 1 while arrayList uses index directly.
				View v = findThrListView.getChildAt(index + 1
						- findThrListView.getFirstVisiblePosition());
				if (v == null) {
					v = findThrListViewAdapter.getView(index, null, findThrListView);
				}
				TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
				comment_num = arrayList.get(index).getCommentCount();
				// Adds exactly one per OK result; no count is read from the result intent.
				arrayList.get(index).setCommentCount(++comment_num);
				commentText.setText("" + comment_num);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reading the user on every resume keeps userId current for the click handlers after a
		// login or logout elsewhere.
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		} else {
			userId = "-1";
		}
		
	}

	/**
	 * Listview 适配器
	 */
	private class FindListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public FindListViewAdapter() {
			// The inflater is taken from the activity once, when the adapter is created.
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			// The row count follows arrayList directly, so every change to the list needs
			// notifyDataSetChanged or a new adapter.
			return arrayList == null ? 0 : arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return placeholders; the click handlers read arrayList by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Only the holder that matches this row's type gets assigned; the others stay null.
			ViewHolder1 holder1 = null;
			ViewHolder3 holder3 = null;
			ViewHolder4 holder4 = null;
			ViewHolder5 holder5 = null;
			int type;
			// Picture counts above 5 are clamped to 5, and counts 0 and 2 use the one-picture
			// layout, the same rule as getItemViewType, so a recycled view carries the holder
			// class this row casts to.
			if (arrayList.get(position).getPicCount() > 5) {
				type = 5;
			} else if (arrayList.get(position).getPicCount() == 0 || arrayList.get(position).getPicCount() == 2) {
				type = 1;
			} else {
				type = arrayList.get(position).getPicCount();
			}
			// picS is a comma-separated list of picture names. For example, "a,b,c" gives three
			// entries and pic "a"; a name without commas gives one entry.
			String postpic = arrayList.get(position).getPicS();
			ArrayList<String> picsList = new ArrayList<String>();
			if (postpic != null && !postpic.equals("")) {
				if (postpic.contains(",")) {
					String[] s = postpic.split(",");
					for (int i = 0; i < s.length; i++) {
						picsList.add(s[i]);
					}
					pic = picsList.get(0);
				} else {
					picsList.add(postpic);
					pic = postpic;
				}
			}
			// New views are inflated per type, and their holders are stored as tags. Recycled
			// views come from the same view type, so the tag cast below matches.
			if (convertView == null) {
				switch (type) {
				case 1:
					convertView = inflater.inflate(R.layout.course_find_type1,
							null);
					holder1 = new ViewHolder1();
					holder1.iv_head = (RoundImageView) convertView
							.findViewById(R.id.iv_head);
					holder1.iv_zan = (ImageView) convertView
							.findViewById(R.id.iv_zan);
					holder1.iv_comment = (ImageView) convertView
							.findViewById(R.id.iv_comment);
					holder1.iv_more = (ImageView) convertView
							.findViewById(R.id.iv_more);
					holder1.pic1 = (ImageView) convertView
							.findViewById(R.id.pic);
					holder1.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder1.tv_conent = (TextView) convertView
							.findViewById(R.id.tv_conent);
					holder1.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder1.tv_step1 = (TextView) convertView
							.findViewById(R.id.tv_step);
					holder1.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
					convertView.setTag(holder1);
					break;
				case 3:
					convertView = inflater.inflate(R.layout.course_find_type3,
							null);
					holder3 = new ViewHolder3();
					holder3.iv_head = (RoundImageView) convertView
							.findViewById(R.id.iv_head);
					holder3.iv_zan = (ImageView) convertView
							.findViewById(R.id.iv_zan);
					holder3.iv_comment = (ImageView) convertView
							.findViewById(R.id.iv_comment);
					holder3.iv_more = (ImageView) convertView
							.findViewById(R.id.iv_more);
					holder3.pic1 = (ImageView) convertView
							.findViewById(R.id.pic1);
					holder3.pic2 = (ImageView) convertView
							.findViewById(R.id.pic2);
					holder3.pic3 = (ImageView) convertView
							.findViewById(R.id.pic3);
					holder3.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder3.tv_conent = (TextView) convertView
							.findViewById(R.id.tv_conent);
					holder3.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder3.tv_step1 = (TextView) convertView
							.findViewById(R.id.tv_step1);
					holder3.tv_step2 = (TextView) convertView
							.findViewById(R.id.tv_step2);
					holder3.tv_step3 = (TextView) convertView
							.findViewById(R.id.tv_step3);
					holder3.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
					convertView.setTag(holder3);
					break;
				case 4:
					convertView = inflater.inflate(R.layout.course_find_type4,
							null);
					holder4 = new ViewHolder4();
					holder4.iv_head = (RoundImageView) convertView
							.findViewById(R.id.iv_head);
					holder4.iv_zan = (ImageView) convertView
							.findViewById(R.id.iv_zan);
					holder4.iv_comment = (ImageView) convertView
							.findViewById(R.id.iv_comment);
					holder4.iv_more = (ImageView) convertView
							.findViewById(R.id.iv_more);
					holder4.pic1 = (ImageView) convertView
							.findViewById(R.id.pic1);
					holder4.pic2 = (ImageView) convertView
							.findViewById(R.id.pic2);
					holder4.pic3 = (ImageView) convertView
							.findViewById(R.id.pic3);
					holder4.pic4 = (ImageView) convertView
							.findViewById(R.id.pic4);
					holder4.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder4.tv_conent = (TextView) convertView
							.findViewById(R.id.tv_conent);
					holder4.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder4.tv_step1 = (TextView) convertView
							.findViewById(R.id.tv_step1);
					holder4.tv_step2 = (TextView) convertView
							.findViewById(R.id.tv_step2);
					holder4.tv_step3 = (TextView) convertView
							.findViewById(R.id.tv_step3);
					holder4.tv_step4 = (TextView) convertView
							.findViewById(R.id.tv_step4);
					holder4.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
					convertView.setTag(holder4);
					break;
				case 5:
					convertView = inflater.inflate(R.layout.course_find_type5,
							null);
					holder5 = new ViewHolder5();
					holder5.iv_head = (RoundImageView) convertView
							.findViewById(R.id.iv_head);
					holder5.iv_zan = (ImageView) convertView
							.findViewById(R.id.iv_zan);
					holder5.iv_comment = (ImageView) convertView
							.findViewById(R.id.iv_comment);
					holder5.iv_more = (ImageView) convertView
							.findViewById(R.id.iv_more);
					holder5.pic1 = (ImageView) convertView
							.findViewById(R.id.pic1);
					holder5.pic2 = (ImageView) convertView
							.findViewById(R.id.pic2);
					holder5.pic3 = (ImageView) convertView
							.findViewById(R.id.pic3);
					holder5.pic4 = (ImageView) convertView
							.findViewById(R.id.pic4);
					holder5.pic5 = (ImageView) convertView
							.findViewById(R.id.pic5);
					holder5.tv_comment = (TextView) convertView
							.findViewById(R.id.tv_comment);
					holder5.tv_conent = (TextView) convertView
							.findViewById(R.id.tv_conent);
					holder5.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder5.tv_step1 = (TextView) convertView
							.findViewById(R.id.tv_step1);
					holder5.tv_step2 = (TextView) convertView
							.findViewById(R.id.tv_step2);
					holder5.tv_step3 = (TextView) convertView
							.findViewById(R.id.tv_step3);
					holder5.tv_step4 = (TextView) convertView
							.findViewById(R.id.tv_step4);
					holder5.tv_step5 = (TextView) convertView
							.findViewById(R.id.tv_step5);
					holder5.tv_zan = (TextView) convertView
							.findViewById(R.id.tv_zan);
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
			// Binding fills the step numbers, counts, title, nickname, head photo and one image
			// per picture slot from picsList in order. It then hands the like display to
			// courseAction.setSrc and wires clicks through setOn.
			switch (type) {
			case 1:
				holder1.tv_step1.setText("1");
				holder1.tv_comment.setText(""
						+ arrayList.get(position).getCommentCount());
				holder1.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder1.tv_name.setText(arrayList.get(position)
						.getUserNickname());
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/"
								+ arrayList.get(position).getUserHeadPhoto(),
						holder1.iv_head, SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage(
						picsList.isEmpty() ? null : "http://img.handwork.example/" + picsList.get(0), holder1.pic1,
						SplashActivity.options_pic_big);
				// The second argument tells setSrc whether the row's author is the current user,
				// found by comparing the item's userId with userId.
				courseAction.setSrc(arrayList.get(position).getIsBePari(),
						arrayList.get(position).getUserId().equals(userId),
						arrayList.get(position).getPariCount() + "",
						holder1.tv_zan, holder1.iv_zan, holder1.iv_more);
				setOn(holder1.iv_zan, holder1.iv_comment, holder1.iv_more,
						position);
				break;
			case 3:
				holder3.tv_step1.setText("1");
				holder3.tv_step2.setText("2");
				holder3.tv_step3.setText("3");
				holder3.tv_comment.setText(""
						+ arrayList.get(position).getCommentCount());
				holder3.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder3.tv_name.setText(arrayList.get(position)
						.getUserNickname());
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/"
								+ arrayList.get(position).getUserHeadPhoto(),
						holder3.iv_head, SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/" + picsList.get(0), holder3.pic1,
						SplashActivity.options_pic_big);
				// The three-picture layout reads picsList by index, so it expects at least three
				// entries.
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/" + picsList.get(1), holder3.pic2,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/" + picsList.get(2), holder3.pic3,
						SplashActivity.options_pic_big);
				courseAction.setSrc(arrayList.get(position).getIsBePari(),
						arrayList.get(position).getUserId().equals(userId),
						arrayList.get(position).getPariCount() + "",
						holder3.tv_zan, holder3.iv_zan, holder3.iv_more);
				setOn(holder3.iv_zan, holder3.iv_comment, holder3.iv_more,
						position);
				break;
			case 4:
				holder4.tv_step1.setText("1");
				holder4.tv_step2.setText("2");
				holder4.tv_step3.setText("3");
				holder4.tv_step4.setText("4");
				holder4.tv_comment.setText(""
						+ arrayList.get(position).getCommentCount());
				holder4.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder4.tv_name.setText(arrayList.get(position)
						.getUserNickname());
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/"
								+ arrayList.get(position).getUserHeadPhoto(),
						holder4.iv_head, SplashActivity.options_head);
				// The four-picture layout reads entries 0 to 3 by index.
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/" + picsList.get(0), holder4.pic1,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/" + picsList.get(1), holder4.pic2,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/" + picsList.get(2), holder4.pic3,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/" + picsList.get(3), holder4.pic4,
						SplashActivity.options_pic_big);
				courseAction.setSrc(arrayList.get(position).getIsBePari(),
						arrayList.get(position).getUserId().equals(userId),
						arrayList.get(position).getPariCount() + "",
						holder4.tv_zan, holder4.iv_zan, holder4.iv_more);
				setOn(holder4.iv_zan, holder4.iv_comment, holder4.iv_more,
						position);
				break;
			case 5:
				holder5.tv_step1.setText("1");
				holder5.tv_step2.setText("2");
				holder5.tv_step3.setText("3");
				holder5.tv_step4.setText("4");
				holder5.tv_step5.setText("5");
				holder5.tv_comment.setText(""
						+ arrayList.get(position).getCommentCount());
				holder5.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder5.tv_name.setText(arrayList.get(position)
						.getUserNickname());
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/"
								+ arrayList.get(position).getUserHeadPhoto(),
						holder5.iv_head, SplashActivity.options_head);
				// The clamped type-5 layout shows only the first five pictures; extra entries in
				// picsList are ignored.
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/" + picsList.get(0), holder5.pic1,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/" + picsList.get(1), holder5.pic2,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/" + picsList.get(2), holder5.pic3,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/" + picsList.get(3), holder5.pic4,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage(
						"http://img.handwork.example/" + picsList.get(4), holder5.pic5,
						SplashActivity.options_pic_big);
				courseAction.setSrc(arrayList.get(position).getIsBePari(),
						arrayList.get(position).getUserId().equals(userId),
						arrayList.get(position).getPariCount() + "",
						holder5.tv_zan, holder5.iv_zan, holder5.iv_more);
				setOn(holder5.iv_zan, holder5.iv_comment, holder5.iv_more,
						position);
				break;
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			// With the field type at 5 this reports 6 types, covering values 0 to 5 from
			// getItemViewType.
			return type + 1;// 这里+1是因为有一个类型是默认的0,所以需要+1
		}

		@Override
		public int getItemViewType(int position) {
			// Must stay consistent with the clamp in getView, or recycled views would carry the
			// wrong holder class.
			int picCount = arrayList.get(position).getPicCount();
			// 与getView一致，超过5张图的按5处理，0张和2张按1张处理
			return picCount > 5 ? 5 : (picCount == 0 || picCount == 2) ? 1 : picCount;

		}

		/**
		 * All three click listeners are set again on every bind, so a recycled view acts on its
		 * current position.
		 */
		private void setOn(ImageView iv_zan, ImageView iv_comment,
				ImageView iv_more, final int position) {
			iv_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Liking needs a logged-in user; with "-1" the login screen opens instead.
					if(userId.equals("-1")){
						Intent intent = new Intent();
						intent.setClass(getActivity(),LoginActivity.class);
						startActivity(intent);
					}else{
						WeakReference<Context> con = new WeakReference<Context>(getActivity());
						// The like call receives the shared adapter and the item at this position,
						// read when the click happens.
						setZan(findThrListViewAdapter, con.get(), arrayList.get(position),
								arrayList.get(position).getTutoId(), userId, arrayList.get(position).getClassifyId(),
								arrayList.get(position).getIsBePari());
					}
				}

			});
			iv_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(userId.equals("-1")){
						Intent intent = new Intent();
						intent.setClass(getActivity(),LoginActivity.class);
						startActivity(intent);
					}else{
						// Opens comments with request code 1 and stores the adapter position in
						// index, which onActivityResult offsets by one for the view lookup.
						Intent intent = new Intent();
						intent.setClass(getActivity(),TutoCommentActivity.class);
						intent.putExtra("classifyId", arrayList.get(position).getClassifyId());
						intent.putExtra("tutoId", arrayList.get(position).getTutoId());
						intent.putExtra("pic", arrayList.get(position).getPicS().split(",")[0]);
						intent.putExtra("text", arrayList.get(position).getTutoTitle()+"");
						index = position;
						startActivityForResult(intent, 1);
					}
				}
			});
			iv_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null title becomes an empty share title. The link carries the item's
					// tutoId with the fragment's classifyId, not the item's.
					String title = arrayList.get(position).getTutoTitle()!=null?arrayList.get(position).getTutoTitle():"";
					new ShareUtil(getActivity(), title, "这是手工Life应用里的["+classifyName+"]牛人写的教程，看了准备也照着做一个！",
							"http://app.handwork.example/sgapp/share/queryTuto/?tutoId="+arrayList.get(position).getTutoId()+"&classifyId="+classifyId,
							"", null).showShareMenu("2");
				}
			});
		}
	}

	/**
	 * Holder for one-picture rows; getView casts tags to it for type 1.
	 */
	class ViewHolder1 {
		private RoundImageView iv_head;
		private TextView tv_name;
		private TextView tv_zan;
		private TextView tv_conent;
		private TextView tv_comment;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
		private ImageView pic1;
		private TextView tv_step1;

	}

	/**
	 * Holder for three-picture rows, used for type 3.
	 */
	class ViewHolder3 {
		private RoundImageView iv_head;
		private TextView tv_name;
		private TextView tv_zan;
		private TextView tv_conent;
		private TextView tv_comment;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
		private ImageView pic1;
		private ImageView pic2;
		private ImageView pic3;
		private TextView tv_step1;
		private TextView tv_step2;
		private TextView tv_step3;

	}

	/**
	 * Holder for four-picture rows, used for type 4.
	 */
	class ViewHolder4 {
		private RoundImageView iv_head;
		private TextView tv_name;
		private TextView tv_zan;
		private TextView tv_conent;
		private TextView tv_comment;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
		private ImageView pic1;
		private ImageView pic2;
		private ImageView pic3;
		private ImageView pic4;
		private TextView tv_step1;
		private TextView tv_step2;
		private TextView tv_step3;
		private TextView tv_step4;

	}

	/**
	 * Holder for rows with five or more pictures, which are clamped to type 5.
	 */
	class ViewHolder5 {
		private RoundImageView iv_head;
		private TextView tv_name;
		private TextView tv_zan;
		private TextView tv_conent;
		private TextView tv_comment;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;

		private ImageView pic1;
		private ImageView pic2;
		private ImageView pic3;
		private ImageView pic4;
		private ImageView pic5;

		private TextView tv_step1;
		private TextView tv_step2;
		private TextView tv_step3;
		private TextView tv_step4;
		private TextView tv_step5;

	}

}
