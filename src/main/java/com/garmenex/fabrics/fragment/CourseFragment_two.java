/*
 * Shows a paged, pull-to-refresh list of tutorials for one classifyId, and keeps the newest
 * tutorial id in the "courseDIY" preference so later visits continue from it. getInfo_ is the
 * entry point. With no stored id, it shows the image iv and waits for a downward swipe on it. With
 * a stored id, it loads a page of older tutorials at once. Pull-down calls getInfoForOnePullDown,
 * which prepends one newer tutorial and advances topId. Load-more calls dealWithDataFromNet, which
 * appends older tutorials after lastId. arrayList, topId, lastId and index are shared by the
 * requests, the adapter and onActivityResult, which patches the visible row when a detail or
 * comment screen returns.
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

public class CourseFragment_two extends BaseFragment {
	// 记录整个类型
	private int type = 5;
	/**
	 * Backing list for the adapter. Newer tutorials are inserted at index 0 and older pages are
	 * appended at the end. Item clicks read it at position - 1, while the adapter reads it at its
	 * own position.
	 */
	private List<TutoNextRpVo> arrayList = new ArrayList<TutoNextRpVo>();
	private FindListView findTwoListView;
	private FindListViewAdapter findTwoListViewAdapter;

	/**
	 * Paging cursor sent to getLastListtuto. It is seeded from topId the first time getInfo_ takes
	 * the stored-id branch. After that, each page moves it to the id of the page's last tutorial.
	 */
	private String lastId;

	/**
	 * classifyId and classifyName are never assigned in this class. They are read by the requests,
	 * the detail intent and the share text, so they must be set before getInfo_ runs.
	 */
	public String classifyId;
	public String classifyName;

	/**
	 * Shown only when no topId is stored. A downward swipe on it triggers the first fetch, and it
	 * is hidden once the adapter is first created.
	 */
	private ImageView iv;

	/**
	 * Id of the newest tutorial seen, mirrored in the "courseDIY" preference. The value "-1" means
	 * nothing is stored yet.
	 */
	public String topId;

	/**
	 * 初始化二区的ListView以便区别于初始化其它区的ListView
	 */
	private boolean needInitialTwoListView = true;

	/**
	 * zanAction comes from FindFactory.commonZan. It both draws the like icon and count for each
	 * row and sends the like request in setZan.
	 */
	private CourseFactory find_factory = new FindFactory();
	private CourseAction zanAction = find_factory.commonZan();
	private UserDetailInfoVo userInfo;
	/**
	 * Holds "-1" when GetDataInfo has no userInfo. The click handlers treat that value as "send to
	 * LoginActivity". It is refreshed in processLogic and again in onResume.
	 */
	private String userId;
	/** First picture of the row most recently bound by getView. */
	private String pic;

	/**
	 * List position recorded when a row is opened or commented on. onActivityResult uses it to
	 * find both the visible child view and the matching arrayList entry.
	 */
	private int index;
	/**
	 * Scratch counters reused by onActivityResult while it adjusts a row's comment and like
	 * totals.
	 */
	private int comment_num;
	private int zan_num;
	/**
	 * Injected by the MafIocView annotation from R.id.no_net. isHasNet toggles its visibility
	 * according to the current connectivity.
	 */
	@MafIocView(id = R.id.no_net)
	private NoNetView no_net;
	/**
	 * Called on start and after each retry so the offline banner matches the current connectivity.
	 */
	private void isHasNet() {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			no_net.setVisibility(View.VISIBLE);
		} else {
			no_net.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Registers the banner's retry callback once, during processLogic.
	 */
	public void noNet() {
		isHasNet();
		no_net.onRefreshNet(new NoNetView.onRefreshNet() {
			@Override
			public void onRefresh() {
				// Retrying only issues a request the first time initFindListView runs with
				// needInitialTwoListView still true. Later retries just re-register the list
				// listeners.
				initFindListView(false);
				isHasNet();
			}
		});
	}

	@Override
	protected View loadViewLayout() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_course_one, null);
		iv = (ImageView) view.findViewById(R.id.iv);
		findTwoListView = (FindListView) view
				.findViewById(R.id.find_lv);
		return view;
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void processLogic() {
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		} else {
			// The sentinel checked by the like and comment handlers in setOn.
			userId = "-1";
		}
		noNet();
	}

	@Override
	protected void setListener() {

	}

	/**
	 * Must run after loadViewLayout, because it uses iv and findTwoListView. It chooses between
	 * the swipe-to-start path and the immediate page load.
	 */
	public void getInfo_() {
		// A missing preference yields "-1", which selects the swipe-on-image path.
		topId = PreferencesUtils.getStringPreference("courseDIY", "-1");
		LogUtil.e("----topId", topId+"++++++++++++++");
		if ("-1".equals(topId)) {
			iv.setVisibility(View.VISIBLE);
			// Passing true only installs listeners and clears needInitialTwoListView without
			// requesting anything. Data arrives later through the swipe or a pull-down.
			initFindListView(true);
			// Tracks one gesture: ACTION_DOWN stores the y position, and ACTION_UP compares
			// against it. For example, down at 200 and up at 350 gives 150, which is over 100, so
			// the newest tutorial is fetched; an upward or short drag does nothing.
			iv.setOnTouchListener(new View.OnTouchListener() {

				float f_y;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						f_y = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						if (event.getY() - f_y > 100) {// 下拉操作
							findTwoListView.setVisibility(View.VISIBLE);
							LogUtil.e("----第一次加载", "++++++++++++++");
							getInfoForOnePullDown();
						}
						break;
					}
					// Returns true for every event so the view keeps receiving the stream and
					// ACTION_UP actually arrives.
					return true;
				}
			});
		} else {
			iv.setVisibility(View.GONE);
			findTwoListView.setVisibility(View.VISIBLE);
			// Seeded only once, so calling getInfo_ again does not reset a cursor that paging has
			// already advanced.
			if (lastId == null) {
				lastId = topId;
			}
			getInfo();
		}
	}

	/**
	 * Guards the initial page load with a connectivity check and hides the list when offline.
	 */
	public void getInfo() {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			initFindListView(false);
		}
	}

	/**
	 * Fetches the single tutorial newer than topId and places it at the top of the list. Both the
	 * image swipe and the list's pull-down route here.
	 */
	public void getInfoForOnePullDown() {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			HttpParamMethod httpParamMethod = new HttpParamMethod();

			ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod
					.tutolistNextRequest(classifyId, topId, userId);
			StringArrayAsyncTask task = new StringArrayAsyncTask(
					getActivity(), CommonVo.class, null, NetUtil.POST_STRING,
					true) {
				@Override
				public void onPostDataExecute(List<Object> result) {
					// An empty or failed task result is ignored silently, leaving the list
					// unchanged.
					if (result == null || result.size() == 0) {
						return;
					}
					CommonVo commonVo = (CommonVo) result.get(0);

					String code = commonVo.getCode();
					// Only code "2001" leads to parsing. "4021" shows a toast, and any other code
					// is ignored.
					if (code.equals("2001")) {
						if (commonVo.getData() == null) {
							Toast.makeText(getActivity(), "暂无新数据", Toast.LENGTH_SHORT).show();
						} else {
							TutoNextRpVo next = JSON.parseObject(
									commonVo.getData().toString(),
									TutoNextRpVo.class);
							if (next.getTutoId() == null) {
								Toast.makeText(getActivity(), "暂无新数据", Toast.LENGTH_SHORT).show();
							} else {
								// Advancing topId and persisting it means the next pull-down asks
								// for tutorials newer than this one, and a later visit starts from
								// it.
								topId = next.getTutoId();
								PreferencesUtils.setStringPreferences(
										"courseDIY", topId);
								findTwoListView.onLoadMoreComplete();
								// Prepending at index 0 keeps the newest tutorial at the top of
								// the list.
								arrayList.add(0, next);
								// The first successful pull creates the adapter and hides the
								// placeholder image. Later pulls only notify the existing adapter.
								if (findTwoListViewAdapter == null) {
									iv.setVisibility(View.GONE);
									findTwoListViewAdapter = new FindListViewAdapter();
									findTwoListView
											.setAdapter(findTwoListViewAdapter);
								} else {
									findTwoListViewAdapter
											.notifyDataSetChanged();
								}
							}
						}
					} else if (code.equals("4021")) {
						Toast.makeText(getActivity(), "教程不存在", Toast.LENGTH_SHORT).show();
					}
				}
			};
			task.execute(tutoRequest);
		}
	}

	/**
	 * 设置监听
	 */
	private void initFindListView(boolean isFirst) {
		findTwoListView.setVisibility(View.VISIBLE);
		// The flag makes the initial page request happen at most once per fragment instance. Only
		// callers passing false trigger that request.
		if (needInitialTwoListView) {
			if (!isFirst) {
				dealWithDataFromNet(0);
			}
			needInitialTwoListView = false;
		}

		// The listeners are set again on every call, replacing the earlier ones.
		findTwoListView.setCanRefresh(true);
		findTwoListView.setPullRefreshListener(new FindListView.PullRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh is marked complete before the request is sent, so the header does not
				// wait for the network.
				findTwoListView.onRefreshComplete(new Date());
				getInfoForOnePullDown();
			}

			@Override
			public void onLoadMore() {
				findTwoListView.onLoadMoreComplete();
				// startIndex 1 skips element 0 of the returned page. For a page of 10, that
				// appends 9 items, while the first load, passing 0, keeps all 10.
				dealWithDataFromNet(1);
			}
		});
		findTwoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CourseDetailsActivity.class);
				// Reads arrayList at position - 1 and stores the raw list position in index.
				// onActivityResult with request code 0 undoes that with index - 1.
				intent.putExtra("CourseDetailsActivity_tutoId", arrayList
						.get(position - 1).getTutoId());
				intent.putExtra("CourseDetailsActivity_classifyId", arrayList
						.get(position - 1).getClassifyId());
				intent.putExtra("CourseDetailsActivity_name", classifyName);
				index = position;
				startActivityForResult(intent, 0);
			}

		});
	}

	/**
	 * Loads the page of tutorials after lastId. startIndex says how many leading entries of the
	 * response to skip before appending.
	 */
	private void dealWithDataFromNet(final int startIndex) {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			findTwoListView.setVisibility(View.VISIBLE);
			HttpParamMethod httpParamMethod = new HttpParamMethod();

			ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod
					.getLastListtuto(classifyId, lastId, userId);
			StringArrayAsyncTask task = new StringArrayAsyncTask(
					getActivity(), CommonVo.class, null, NetUtil.POST_STRING,
					true) {
				@Override
				public void onPostDataExecute(List<Object> result) {
					// The first reply installs the adapter, even when it returned nothing; later
					// pages keep it and only notify below, so the list stays where it was.
					if (findTwoListViewAdapter == null) {
						findTwoListViewAdapter = new FindListViewAdapter();
						findTwoListView.setAdapter(findTwoListViewAdapter);
					}
					if (result == null || result.size() == 0) {
						return;
					}
					CommonVo commonVo = (CommonVo) result.get(0);
					// Any code other than "2001" ends processing after that rebind.
					if (!commonVo.getCode().equals("2001")) {
						return;
					}
					if (commonVo.getData() != null) {
						List<TutoNextRpVo> next = JSON.parseArray(commonVo
								.getData().toString(), TutoNextRpVo.class);
						if (next != null) {
							int size = next.size();
							// A full page of 10 or more enables load-more. A short page, for
							// example 7, means no more pages and disables it.
							if (size >= 10) {
								// 下一页
								findTwoListView.setCanLoadMore(true);
							} else {
								findTwoListView.setCanLoadMore(false);
							}

							for (int j = startIndex; j < size; j++) {
								arrayList.add(next.get(j));
							}
							// The cursor moves only when the last item has an id, so a page with
							// no items or no trailing id keeps the old cursor.
							if (size > 0 && next.get(size - 1).getTutoId() != null) {
								lastId = (next.get(size - 1)).getTutoId();
							}

							if (findTwoListViewAdapter == null) {
								findTwoListViewAdapter = new FindListViewAdapter();
								findTwoListView
										.setAdapter(findTwoListViewAdapter);
							} else {
								findTwoListViewAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			};
			task.execute(tutoRequest);
		}

	}

	/**
	 * Hides the list along with the toast, so no stale rows remain visible while offline.
	 */
	private void showNetDown() {
		findTwoListView.setVisibility(View.GONE);
		Toast.makeText(getActivity(), "当前网络不可用，请先连接Internet！", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Delegates to zanAction, passing the adapter so the row can be refreshed. pari is the row's
	 * current like state.
	 */
	private void setZan(BaseAdapter adapter, Context con, TutoNextRpVo tutoNextRpVo, String tutoId,
			String userIdValue, String classifyId, int pari) {
		zanAction.zan(adapter, con, tutoNextRpVo, tutoId, userIdValue, classifyId, pari);
	}

	/**
	 * Inner class so it can read arrayList, userId and pic, and use the fragment to start
	 * activities.
	 */
	private class FindListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		@Override
		public int getCount() {// 决定加载多少条数据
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
		 * Binds one row. The layout comes from the picture count, clamped to 5, and a matching
		 * view holder is reused from the view's tag when convertView is recycled.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder1 holder1 = null;
			ViewHolder3 holder3 = null;
			ViewHolder4 holder4 = null;
			ViewHolder5 holder5 = null;
			int itemType;
			// A picCount of 7 becomes itemType 5, so such a row uses the five-picture layout and
			// shows only the first five pictures; counts 0 and 2 use the one-picture layout.
			if (arrayList.get(position).getPicCount() > 5) {
				itemType = 5;
			} else if (arrayList.get(position).getPicCount() == 0 || arrayList.get(position).getPicCount() == 2) {
				itemType = 1;
			} else {
				itemType = arrayList.get(position).getPicCount();
			}
			// picS is a comma-separated list of image paths. For example, "a.jpg,b.jpg,c.jpg"
			// gives three entries, and pic becomes "a.jpg".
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
					pic = postpic;
					picsList.add(postpic);
				}
			}

			// New views get the layout and holder for itemType and store the holder in the tag. The
			// else branch relies on getItemViewType so that a recycled view always carries the
			// holder class cast for it.
			if (convertView == null) {
				switch (itemType) {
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
					holder1.pic1 = (ImageView) convertView.findViewById(R.id.pic);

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
					holder3.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
					holder3.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
					holder3.pic3 = (ImageView) convertView.findViewById(R.id.pic3);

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
					holder4.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
					holder4.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
					holder4.pic3 = (ImageView) convertView.findViewById(R.id.pic3);
					holder4.pic4 = (ImageView) convertView.findViewById(R.id.pic4);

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
					holder5.pic1 = (ImageView) convertView.findViewById(R.id.pic1);
					holder5.pic2 = (ImageView) convertView.findViewById(R.id.pic2);
					holder5.pic3 = (ImageView) convertView.findViewById(R.id.pic3);
					holder5.pic4 = (ImageView) convertView.findViewById(R.id.pic4);
					holder5.pic5 = (ImageView) convertView.findViewById(R.id.pic5);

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
				default:
					break;
				}
			} else {
				switch (itemType) {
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

				default:
					break;
				}
			}
			switch (itemType) {
			case 1:
				// The step labels are fixed numbers, one per picture slot in the layout.
				holder1.tv_step1.setText("1");

				holder1.tv_comment.setText(""
						+ arrayList.get(position).getCommentCount());
				holder1.tv_conent
						.setText(arrayList.get(position).getTutoTitle());
				holder1.tv_name.setText(arrayList.get(position)
						.getUserNickname());
				// Images are loaded through SplashActivity.imageLoader. The address is a fixed
				// prefix followed by the relative path from the tutorial.
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ arrayList.get(position).getUserHeadPhoto(),
						holder1.iv_head, SplashActivity.options_head);

				SplashActivity.imageLoader.displayImage(picsList.isEmpty() ? null : "http://img.handcraft.example/"
						+ picsList.get(0), holder1.pic1,
						SplashActivity.options_pic_big);

				// setSrc receives the like state, whether the row's author is the current user,
				// the like count as a string, and the three views it updates.
				zanAction.setSrc(
						arrayList.get(position).getIsBePari(),
						arrayList.get(position).getUserId().equals(userId),
						arrayList.get(position).getPariCount() + "",
						holder1.tv_zan, holder1.iv_zan, holder1.iv_more);

				// Listeners are attached on every bind so they capture the position this view
				// currently shows.
				setOn(holder1.iv_zan, holder1.iv_comment, holder1.iv_more,
						position);

				break;

			case 3:
				holder3.tv_step1.setText("1");
				holder3.tv_step2.setText("2");
				holder3.tv_step3.setText("3");

				holder3.tv_comment.setText(""
						+ arrayList.get(position).getCommentCount());
				holder3.tv_conent
						.setText(arrayList.get(position).getTutoTitle());
				holder3.tv_name.setText(arrayList.get(position)
						.getUserNickname());
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ arrayList.get(position).getUserHeadPhoto(),
						holder3.iv_head, SplashActivity.options_head);

				// Layout 3 reads picsList entries 0 to 2, so picS must list at least as many paths
				// as picCount reports.
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ picsList.get(0), holder3.pic1,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ picsList.get(1), holder3.pic2,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ picsList.get(2), holder3.pic3,
						SplashActivity.options_pic_big);

				zanAction.setSrc(
						arrayList.get(position).getIsBePari(),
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
				holder4.tv_conent
						.setText(arrayList.get(position).getTutoTitle());
				holder4.tv_name.setText(arrayList.get(position)
						.getUserNickname());
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ arrayList.get(position).getUserHeadPhoto(),
						holder4.iv_head, SplashActivity.options_head);

				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ picsList.get(0), holder4.pic1,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ picsList.get(1), holder4.pic2,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ picsList.get(2), holder4.pic3,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ picsList.get(3), holder4.pic4,
						SplashActivity.options_pic_big);

				zanAction.setSrc(
						arrayList.get(position).getIsBePari(),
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
				holder5.tv_conent
						.setText(arrayList.get(position).getTutoTitle());
				holder5.tv_name.setText(arrayList.get(position)
						.getUserNickname());
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ arrayList.get(position).getUserHeadPhoto(),
						holder5.iv_head, SplashActivity.options_head);

				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ picsList.get(0), holder5.pic1,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ picsList.get(1), holder5.pic2,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ picsList.get(2), holder5.pic3,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ picsList.get(3), holder5.pic4,
						SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"
						+ picsList.get(4), holder5.pic5,
						SplashActivity.options_pic_big);

				zanAction.setSrc(
						arrayList.get(position).getIsBePari(),
						arrayList.get(position).getUserId().equals(userId),
						arrayList.get(position).getPariCount() + "",
						holder5.tv_zan, holder5.iv_zan, holder5.iv_more);

				setOn(holder5.iv_zan, holder5.iv_comment, holder5.iv_more,
						position);

				break;

			default:
				break;
			}

			return convertView;
		}

		@Override
		public int getViewTypeCount() {
			return type + 1;
		}

		// 根据position 的内容来给相应的type赋值，之后的convertView的复用将根据这个type值来进行。
		@Override
		public int getItemViewType(int position) {
			// 与getView一致：超过5张按5张，0张和2张按1张
			int picCount = arrayList.get(position).getPicCount();
			return picCount > 5 ? 5 : (picCount == 0 || picCount == 2) ? 1 : picCount;
		}

		/**
		 * Wires the like, comment and share buttons of one row. Like and comment require a
		 * logged-in user.
		 */
		private void setOn(ImageView iv_zan, ImageView iv_comment,
				ImageView iv_more, final int position) {
			iv_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点赞
					if (userId.equals("-1")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						WeakReference<Context> con = new WeakReference<Context>(
								getActivity());
						// The WeakReference is dereferenced at once, so setZan simply receives the
						// current activity as its context.
						setZan(findTwoListViewAdapter, con.get(), arrayList
								.get(position), arrayList.get(position)
								.getTutoId(), userId, arrayList.get(position)
								.getClassifyId(), arrayList.get(position)
								.getIsBePari());
					}
				}
			});
			// 评论 TutoCommentActivity
			iv_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Comments start request code 1 and store the adapter position in index,
					// unlike the item click, which stores the list position.
					if (userId.equals("-1")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), TutoCommentActivity.class);
						intent.putExtra("classifyId", arrayList.get(position)
								.getClassifyId());
						intent.putExtra("tutoId", arrayList.get(position)
								.getTutoId());
						intent.putExtra("pic", arrayList.get(position).getPicS().split(",")[0]);
						intent.putExtra("text", arrayList.get(position)
								.getTutoTitle() + "");
						index = position;
						startActivityForResult(intent, 1);
					}
				}
			});
			// 分享
			iv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null title becomes an empty string, so the share text never contains
					// "null" for the title.
					String title = arrayList.get(position).getTutoTitle() != null ? arrayList
							.get(position).getTutoTitle() : "";

					ShareUtil shareUtil = new ShareUtil(
							getActivity(),
							title,
							"这是手工Life应用里的[" + classifyName + "]牛人写的教程，看了准备也照着做一个！",
							"http://app.handcraft.example/sgapp/share/queryTuto/?tutoId="
									+ arrayList.get(position).getTutoId()
									+ "&classifyId=" + classifyId, "", null);
					// The share sheet gets the title, a fixed message containing classifyName, and
					// a link built from tutoId and classifyId.
					shareUtil.showShareMenu("2");
				}
			});
		}
	}

	/**
	 * Cached lookups for the one-picture layout. ViewHolder3, ViewHolder4 and ViewHolder5 add one
	 * picture slot and one step label per extra picture.
	 */
	class ViewHolder1 {
		private ImageView iv_head;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
		private ImageView pic1;

		private TextView tv_step1;
		private TextView tv_name;
		private TextView tv_conent;
		private TextView tv_zan;
		private TextView tv_comment;
	}

	class ViewHolder3 {
		private ImageView iv_head;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
		private ImageView pic1;
		private ImageView pic2;
		private ImageView pic3;

		private TextView tv_step1;
		private TextView tv_step2;
		private TextView tv_step3;
		private TextView tv_name;
		private TextView tv_conent;
		private TextView tv_zan;
		private TextView tv_comment;
	}

	class ViewHolder4 {
		private ImageView iv_head;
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
		private TextView tv_name;
		private TextView tv_conent;
		private TextView tv_zan;
		private TextView tv_comment;
	}

	class ViewHolder5 {
		private ImageView iv_head;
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
		private TextView tv_name;
		private TextView tv_conent;
		private TextView tv_zan;
		private TextView tv_comment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				// Converts a list position to a child index among the visible rows. For example,
				// index 5 with first visible position 3 gives child 2. A row scrolled off screen
				// has no child, so a row made for it takes the changes while arrayList keeps them.
				View v = findTwoListView.getChildAt(index
						- findTwoListView.getFirstVisiblePosition());
				if (v == null) {
					v = findTwoListViewAdapter.getView(index - 1, null, findTwoListView);
				}
				TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
				TextView zanText = (TextView) v.findViewById(R.id.tv_zan);
				ImageView zanIcon = (ImageView) v.findViewById(R.id.iv_zan);

				// "comment_size" arrives as a string; it is shown as is and stored as the
				// commentCount.
				String commentNum = data.getStringExtra("comment_size");

				if (commentNum != null) {
					commentText.setText(commentNum);
					arrayList.get(index - 1).setCommentCount(Integer.valueOf(commentNum));
				}

				// A "pari" of -1 means the extra is absent. A differing value adjusts the count: 0
				// lowers it, 1 raises it. For example, 12 likes with a returned 0 becomes 11.
				int zan = data.getIntExtra("pari", -1);
				if (zan != -1) {
					if (zan != arrayList.get(index - 1).getIsBePari()) {
						zan_num = arrayList.get(index - 1).getPariCount();
						switch (zan) {
						case 0:
							zanIcon.setImageResource(R.drawable.jiaocheng_xihuan__n_icon);
							zan_num--;
							break;
						case 1:
							zanIcon.setImageResource(R.drawable.jiaocheng_xihuan__y_icon);
							zan_num++;
							break;
						default:
							break;
						}
						// Writing the new values back to arrayList keeps later getView binds
						// consistent with the patched row.
						arrayList.get(index - 1).setPariCount(zan_num);
						arrayList.get(index - 1).setIsBePari(zan);
						zanText.setText(zan_num + "");
					}
				}
			} else if (requestCode == 1) {
				// Here index is an adapter position, so adding one gives the list position. For
				// example, adapter position 4 with first visible position 2 gives child 3.
				View v = findTwoListView.getChildAt(index + 1
						- findTwoListView.getFirstVisiblePosition());
				if (v == null) {
					v = findTwoListViewAdapter.getView(index, null, findTwoListView);
				}
				TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
				// Adds exactly one comment for each returned comment screen. For example, 8
				// becomes 9.
				comment_num = arrayList.get(index).getCommentCount();
				arrayList.get(index).setCommentCount(++comment_num);
				commentText.setText(comment_num + "");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		} else {
			userId = "-1";
		}
	}

}
