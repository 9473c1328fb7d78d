/*
 * Shows a scrolling feed of tutorials for one category, fetched from a server and drawn in one of
 * four row layouts chosen by each tutorial's picture count. processLogic resolves the user id and
 * wires the no-network view, and getInfo_ then picks the starting mode. With no stored newest id,
 * a downward drag on a placeholder image fetches the first tutorial; otherwise the list loads a
 * page older than the cursor. Pull-to-refresh asks for one tutorial newer than topId and inserts
 * it at the top, and load-more appends older pages after lastId. Likes, comments and details
 * screens report back through onActivityResult, which patches both the shared arrayList and the
 * visible row in place.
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

public class CourseFragment_one extends BaseFragment {
	private FindListView findOneListView;
	private ImageView iv;
	private FindListViewAdapter findOneListViewAdapter;
	/**
	 * getViewTypeCount reports type + 1, which is six view types, so the picture counts returned
	 * by getItemViewType must stay within 0 to 5.
	 */
	private int type = 5;// 配置几种类型的layout。
	/**
	 * Backing list shared by the adapter, the click handlers and onActivityResult. Pull-down
	 * results are inserted at index 0 and load-more results are appended, so the list runs from
	 * newest to oldest.
	 */
	private List<TutoNextRpVo> arrayList = new ArrayList<TutoNextRpVo>();
	/**
	 * Holds "-1" when no stored user info exists. The click handlers in setOn compare against that
	 * value to send the user to login instead of acting.
	 */
	private String userId;
	private UserDetailInfoVo userInfo;
	/**
	 * Scratch counter used only while onActivityResult recomputes a like count.
	 */
	private int zan_num;
	/**
	 * Scratch counter used only while onActivityResult increments a comment count after a comment
	 * screen returns.
	 */
	private int comment_num;
	private int size = 10;
	@MafIocView(id = R.id.no_net)
	private NoNetView no_net;
	/**
	 * Makes the first initFindListView call the only one that can trigger the initial page fetch.
	 * The flag is cleared even when that call skips the fetch.
	 */
	private boolean needInitialOneListView = true;
	/**
	 * Id of the newest tutorial seen, persisted under the "courseFind" preference with "-1" as the
	 * empty value. It is sent with every pull-down request and advanced whenever one succeeds.
	 */
	public String topId;

	public String classifyName = "";
	/**
	 * Category id sent with both list requests and placed in the share link.
	 */
	public String classifyOneId = "5583d252baa4ed11bc9c340e";
	/**
	 * Cursor for load-more: the id of the oldest tutorial loaded so far. It is seeded from topId
	 * in getInfo_ and moved to the last id of each page.
	 */
	private String lastId;
	private CourseFactory find_factory = new FindFactory();
	/**
	 * One like action shared by all rows. It both draws each row's like state (setSrc) and
	 * performs the toggle (zan).
	 */
	private CourseAction zanAction = find_factory.commonZan();
	/** First picture of the row most recently bound by getView. */
	private String pic;
	/**
	 * Position of the last tapped row, set by the item click (raw list position) and by the
	 * comment button (arrayList index). onActivityResult reads it to find the row to patch.
	 */
	private int index;

	@Override
	protected void findViewById() {
	}

	/**
	 * Shows or hides the no-network view now, and registers a retry callback that attempts the
	 * list setup again and re-checks connectivity.
	 */
	public void noNet() {
		isHasNet();
		no_net.onRefreshNet(new NoNetView.onRefreshNet() {

			@Override
			public void onRefresh() {
				// Goes through initFindListView(false), so a fetch only happens if the one-time
				// flag has not already been consumed.
				initFindListView(false);
				isHasNet();
			}
		});

	}

	/**
	 * Only toggles the no-network view; it does not load anything.
	 */
	private void isHasNet() {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			no_net.setVisibility(View.VISIBLE);
		} else {
			no_net.setVisibility(View.GONE);
		}
	}

	@Override
	protected View loadViewLayout() {
		LogUtil.e("init3333333333", "init---------");
		// The layout is inflated with a null parent, and BaseFragment receives the returned root.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_course_one, null);
		iv = (ImageView) view.findViewById(R.id.iv);
		findOneListView = (FindListView) view
				.findViewById(R.id.find_lv);
		return view;
	}

	@Override
	protected void processLogic() {
		// A missing user info object maps to the "-1" sentinel, which the click handlers treat as
		// logged out.
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		} else {
			userId = "-1";
		}
		noNet();
	}

	@Override
	protected void setListener() {

	}

	/**
	 * Chooses between two start modes based on the persisted topId. "-1" means no tutorial has
	 * ever been fetched, so the placeholder gesture is shown; otherwise the list is loaded
	 * straight away.
	 */
	public void getInfo_() {
		topId = PreferencesUtils.getStringPreference("courseFind", "-1");
		LogUtil.e("----topId", "" + topId + "++++++++++++++");
		if ("-1".equals(topId)) {
			// Passing true sets up the listeners but skips the initial page fetch. It still clears
			// needInitialOneListView, so later initFindListView calls will not fetch either.
			initFindListView(true);
			iv.setVisibility(View.VISIBLE);
			iv.setOnTouchListener(new View.OnTouchListener() {
				float f_y;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						f_y = event.getY();

						break;
					case MotionEvent.ACTION_UP:
						// A drag counts only when the finger lifts more than 100 pixels below
						// where it went down. For example, down at y 200 and up at y 350 gives
						// 150, which triggers the single-tutorial fetch; an upward drag gives a
						// negative value and is ignored.
						if (event.getY() - f_y > 100) {
							findOneListView.setVisibility(View.VISIBLE);
							LogUtil.e("----第一次加载", "++++++++++++++");
							getInfoForOnePullDown();
						}
						break;
					default:
						break;
					}

					// Returning true for every event keeps the image receiving the gesture, so
					// ACTION_UP arrives after ACTION_DOWN.
					return true;
				}
			});
		} else {
			iv.setVisibility(View.GONE);
			findOneListView.setVisibility(View.VISIBLE);
			// Seeds the load-more cursor only when nothing has set it yet, so a cursor that has
			// already moved past topId is kept.
			if (lastId == null) {
				lastId = topId;
			}
			getInfo();
		}
	}

	public void getInfo() {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			initFindListView(false);
		}
	}

	/**
	 * Requests the single tutorial that follows topId in the category. On success it becomes the
	 * new list head and the new persisted topId.
	 */
	public void getInfoForOnePullDown() {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod
					.tutolistNextRequest(classifyOneId, topId, userId);
			StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(),
					CommonVo.class, null, NetUtil.POST_STRING, true) {
				@Override
				public void onPostDataExecute(List<Object> result) {
					if (result != null && result.size() != 0) {
						CommonVo commonVo = (CommonVo) result.get(0);
						String code = commonVo.getCode();
						// Only response code 2001 carries data. Code 4021 shows its own message,
						// and any other code is silently ignored.
						if (code.equals("2001")) {
							if (commonVo.getData() == null) {
								Toast.makeText(getActivity(), "暂无新数据",
										Toast.LENGTH_SHORT).show();
							} else {
								TutoNextRpVo next = JSON.parseObject(commonVo
										.getData().toString(),
										TutoNextRpVo.class);
								// A parsed item without an id is treated the same as an empty data
								// field.
								if (next.getTutoId() == null) {
									Toast.makeText(getActivity(), "暂无新数据",
											Toast.LENGTH_SHORT).show();
								} else {
									// Advancing and persisting topId before inserting makes the
									// next pull-down ask for the tutorial after this one, even
									// across restarts.
									topId = next.getTutoId();
									PreferencesUtils.setStringPreferences(
											"courseFind", topId);
									findOneListView.onLoadMoreComplete();
									arrayList.add(0, next);
									// The first successful pull-down in placeholder mode creates
									// the adapter and hides the placeholder; later ones only
									// refresh it.
									if (findOneListViewAdapter == null) {
										iv.setVisibility(View.GONE);
										findOneListViewAdapter = new FindListViewAdapter();
										findOneListView
												.setAdapter(findOneListViewAdapter);
									} else {
										findOneListViewAdapter
												.notifyDataSetChanged();
									}
								}
							}
						} else if (code.equals("4021")) {
							Toast.makeText(getActivity(), "教程不存在",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
			task.execute(tutoRequest);
		}
	}

	/**
	 * Makes the list visible, optionally runs the one-time initial fetch, then (re)installs the
	 * refresh, load-more and item click listeners. Repeated calls replace the previous listeners.
	 */
	private void initFindListView(boolean isFirst) {
		findOneListView.setVisibility(View.VISIBLE);
		if (needInitialOneListView) {
			if (!isFirst) {
				dealWithDataFromNet(0);
			}
			needInitialOneListView = false;

		}
		findOneListView.setCanRefresh(true);
		// 刷新监听
		findOneListView.setPullRefreshListener(new FindListView.PullRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh indicator is closed before the request starts, so it does not wait
				// for the network response.
				findOneListView.onRefreshComplete(new Date());
				getInfoForOnePullDown();
			}

			@Override
			public void onLoadMore() {
				findOneListView.onLoadMoreComplete();
				// Passing 1 makes the copy loop in dealWithDataFromNet skip the first element of
				// each returned page.
				dealWithDataFromNet(1);
			}

		});

		findOneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CourseDetailsActivity.class);
				intent.putExtra("CourseDetailsActivity_tutoId",
						arrayList.get(position - 1).getTutoId());
				intent.putExtra(
						"CourseDetailsActivity_classifyId",
						arrayList.get(position - 1).getClassifyId());
				intent.putExtra("CourseDetailsActivity_name",
						classifyName);
				index = position;
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * Fetches the page of tutorials after lastId and appends it from startIndex onward. The same
	 * method serves both the initial load (startIndex 0) and load-more (startIndex 1).
	 */
	private void dealWithDataFromNet(final int startIndex) {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			findOneListView.setVisibility(View.VISIBLE);
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod
					.getLastListtuto(classifyOneId, lastId, userId);
			StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(),
					CommonVo.class, null, NetUtil.POST_STRING, true) {

				@Override
				public void onPostDataExecute(List<Object> result) {
					// The first reply installs the adapter, even when it turns out empty; later
					// pages keep it and only notify below, so the list stays where it was.
					if (findOneListViewAdapter == null) {
						findOneListViewAdapter = new FindListViewAdapter();
						findOneListView.setAdapter(findOneListViewAdapter);
					}
					if (result == null || result.size() == 0) {
						return;
					} else {
						CommonVo commonVo = (CommonVo) result.get(0);
						if (commonVo.getCode().equals("2001")) {
							if (commonVo.getData() == null) {
								return;
							}
							List<TutoNextRpVo> next = JSON.parseArray(
									commonVo.getData().toString(),
									TutoNextRpVo.class);
							if (next != null) {
								int size = next.size();
								// A page of 10 or more items keeps load-more enabled; a shorter
								// page disables it. For example, a page of 7 items turns load-more
								// off.
								if (size >= 10) {
									findOneListView.setCanLoadMore(true);
								} else {
									findOneListView.setCanLoadMore(false);
								}
								// With startIndex 1 and a page of 10 items, only items 1 to 9 are
								// appended.
								for (int j = startIndex; j < size; j++) {
									arrayList.add(next.get(j));
								}
								// The cursor moves to the last item of the raw page, including
								// when that item was skipped. An empty page or a null id leaves
								// lastId unchanged.
								if (size > 0 && next.get(size - 1).getTutoId() != null)
									lastId = next.get(size - 1).getTutoId();
								if (findOneListViewAdapter == null) {
									findOneListViewAdapter = new FindListViewAdapter();
									findOneListView
											.setAdapter(findOneListViewAdapter);
								} else {
									findOneListViewAdapter
											.notifyDataSetChanged();
								}
							}
						}

					}
				}
			};
			task.execute(tutoRequest);
		}
	}

	private void showNetDown() {
		// Hides the list so stale rows are not shown while offline.
		findOneListView.setVisibility(View.GONE);
		Toast.makeText(getActivity(), "当前网络不可用，请先连接Internet！",
				Toast.LENGTH_SHORT).show();
	}

	// 点赞
	private void setZan(BaseAdapter adapter, Context con,
			TutoNextRpVo tutoNextRpVo, String tutoId, String currentUserId,
			String classifyId, int pari) {
		// Forwards to the shared like action. The adapter is passed along with the rest, and pari
		// is the row's current liked state.
		zanAction.zan(adapter, con, tutoNextRpVo, tutoId, currentUserId, classifyId,
				pari);
	}

	/**
	 * 处理从下个界面带过来的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are applied, so cancelled screens change nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) {
				// getChildAt takes an index among the visible children, so the stored list
				// position is shifted by the first visible position. For example, index 5 with
				// first visible 3 selects child 2. A row scrolled off screen has no child, so a
				// row made for it takes the changes while arrayList keeps them for its next bind.
				View v = findOneListView.getChildAt(index
						- findOneListView.getFirstVisiblePosition());
				if (v == null) {
					v = findOneListViewAdapter.getView(index - 1, null, findOneListView);
				}
				TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
				TextView zanText = (TextView) v.findViewById(R.id.tv_zan);
				ImageView zanIcon = (ImageView) v.findViewById(R.id.iv_zan);

				String commentNum = data.getStringExtra("comment_size");
				if (commentNum != null) {
					commentText.setText(commentNum);
					arrayList.get(index - 1).setCommentCount(Integer.valueOf(commentNum));
				}

				// -1 is the default for a missing "pari" extra. The count is adjusted only when
				// the returned state differs from the stored one, so an unchanged like state does
				// not change the count.
				int zan = data.getIntExtra("pari", -1);
				if (zan != -1) {
					if (zan != arrayList.get(index - 1).getIsBePari()
							.intValue()) {
						zan_num = arrayList.get(index - 1).getPariCount();
						// 0 removes a like and 1 adds one. For example, a stored count of 12 with
						// stored state 1 and returned 0 becomes 11, and the list entry is updated
						// so later rebinds show the same value.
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
						arrayList.get(index - 1).setPariCount(zan_num);
						arrayList.get(index - 1).setIsBePari(zan);
						zanText.setText(zan_num + "");
					}
				}
			} else if (requestCode == 1) {
				// Here index is an arrayList index set by the comment button, so 1 is added to
				// reach the list position before subtracting the first visible position.
				View v = findOneListView.getChildAt(index + 1
						- findOneListView.getFirstVisiblePosition());
				if (v == null) {
					v = findOneListViewAdapter.getView(index, null, findOneListView);
				}
				TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
				comment_num = arrayList.get(index).getCommentCount();
				// Each result from the comment screen adds exactly one to the stored count; the
				// returned intent is not read.
				arrayList.get(index).setCommentCount(++comment_num);
				commentText.setText(comment_num + "");
			}
		}

	}

	/**
	 * 设置适配器
	 */
	private class FindListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FindListViewAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}

		@Override
		public int getCount() {
			return arrayList == null ? 0 : arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are not meaningful here; click handlers read arrayList
			// directly by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return type + 1;
		}

		@Override
		public int getItemViewType(int position) {
			// The recycler hands getView only views whose type matches this value. That lets each
			// getView case cast the recycled tag to its own holder class, so it maps counts as
			// getView does.
			int picCount = arrayList.get(position).getPicCount();
			return picCount > 5 ? 5 : (picCount == 0 || picCount == 2) ? 1 : picCount;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder1 holder1 = null;
			ViewHolder3 holder3 = null;
			ViewHolder4 holder4 = null;
			ViewHolder5 holder5 = null;
			int itemType;
			// Counts above 5 use the five-picture layout; counts 0 and 2 use the one-picture
			// layout, which shows the first picture if there is one.
			if (arrayList.get(position).getPicCount() > 5) {
				itemType = 5;
			} else if (arrayList.get(position).getPicCount() == 0 || arrayList.get(position).getPicCount() == 2) {
				itemType = 1;
			} else {
				itemType = arrayList.get(position).getPicCount();
			}
			// picS is a comma-separated list of picture paths. A value of "a,b,c" gives picsList
			// [a, b, c] and sets pic to a. A null or empty value leaves picsList empty and pic
			// unchanged.
			String postpic = arrayList.get(position).getPicS();
			ArrayList<String> picsList = new ArrayList<String>();
			String[] s;
			if (postpic != null && !postpic.equals("")) {
				if (postpic.contains(",")) {
					s = postpic.split(",");
					for (int i = 0; i < s.length; i++) {
						picsList.add(s[i]);
					}
					pic = picsList.get(0);
				} else {
					picsList.add(postpic);
					pic = postpic;
				}
			}

			// New views are inflated per layout, and their child views are looked up once and
			// stored in a holder set as the tag. Recycled views reuse the holder from the tag.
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

			// Binding fills step numbers, counts, title, author and images. Picture i of the
			// layout comes from picsList entry i - 1, so a row needs at least as many paths as its
			// layout has pictures; a one-picture row without any shows the empty-picture image.
			switch (itemType) {
			case 1:
				holder1.tv_step1.setText("1");
				holder1.tv_comment.setText(arrayList.get(position)
						.getCommentCount() + "");
				holder1.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder1.tv_name
						.setText(arrayList.get(position).getUserNickname());
				// Only the one-picture layout appends a size suffix to the head photo path; the
				// other layouts use the stored path unchanged.
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/"
								+ arrayList.get(position).getUserHeadPhoto()
								+ ".h256x256.jpg",
								holder1.iv_head,
								SplashActivity.options_head);
				SplashActivity.imageLoader
						.displayImage(picsList.isEmpty() ? null : "http://img.handcraft.example/" + picsList.get(0),
								holder1.pic1,
								SplashActivity.options_pic_big);
				// setSrc receives the liked state, whether the tutorial belongs to the current
				// user, and the like count as text. It uses these to set the like views and the
				// more button.
				zanAction
						.setSrc((arrayList.get(position).getIsBePari()),
								arrayList.get(position).getUserId()
										.equals(userId),
								arrayList.get(position).getPariCount() + "",
								holder1.tv_zan, holder1.iv_zan, holder1.iv_more);
				setOn(holder1.iv_zan, holder1.iv_comment, holder1.iv_more,
						position);
				break;
			case 3:
				holder3.tv_step1.setText("1");
				holder3.tv_step2.setText("2");
				holder3.tv_step3.setText("3");
				holder3.tv_comment.setText(arrayList.get(position)
						.getCommentCount() + "");
				holder3.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder3.tv_name
						.setText(arrayList.get(position).getUserNickname());
				SplashActivity.imageLoader
						.displayImage(
								"http://img.handcraft.example/"
										+ arrayList.get(position)
												.getUserHeadPhoto(),
								holder3.iv_head,
								SplashActivity.options_head);
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/" + picsList.get(0),
								holder3.pic1,
								SplashActivity.options_pic_big);
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/" + picsList.get(1),
								holder3.pic2,
								SplashActivity.options_pic_big);
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/" + picsList.get(2),
								holder3.pic3,
								SplashActivity.options_pic_big);
				zanAction
						.setSrc((arrayList.get(position).getIsBePari()),
								arrayList.get(position).getUserId()
										.equals(userId),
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
				holder4.tv_comment.setText(arrayList.get(position)
						.getCommentCount() + "");
				holder4.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder4.tv_name
						.setText(arrayList.get(position).getUserNickname());
				SplashActivity.imageLoader
						.displayImage(
								"http://img.handcraft.example/"
										+ arrayList.get(position)
												.getUserHeadPhoto(),
								holder4.iv_head,
								SplashActivity.options_head);
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/" + picsList.get(0),
								holder4.pic1,
								SplashActivity.options_pic_big);
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/" + picsList.get(1),
								holder4.pic2,
								SplashActivity.options_pic_big);
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/" + picsList.get(2),
								holder4.pic3,
								SplashActivity.options_pic_big);
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/" + picsList.get(3),
								holder4.pic4,
								SplashActivity.options_pic_big);
				zanAction
						.setSrc((arrayList.get(position).getIsBePari()),
								arrayList.get(position).getUserId()
										.equals(userId),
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
				holder5.tv_comment.setText(arrayList.get(position)
						.getCommentCount() + "");
				holder5.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder5.tv_name
						.setText(arrayList.get(position).getUserNickname());
				SplashActivity.imageLoader
						.displayImage(
								"http://img.handcraft.example/"
										+ arrayList.get(position)
												.getUserHeadPhoto(),
								holder5.iv_head,
								SplashActivity.options_head);
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/" + picsList.get(0),
								holder5.pic1,
								SplashActivity.options_pic_big);
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/" + picsList.get(1),
								holder5.pic2,
								SplashActivity.options_pic_big);
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/" + picsList.get(2),
								holder5.pic3,
								SplashActivity.options_pic_big);
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/" + picsList.get(3),
								holder5.pic4,
								SplashActivity.options_pic_big);
				SplashActivity.imageLoader
						.displayImage("http://img.handcraft.example/" + picsList.get(4),
								holder5.pic5,
								SplashActivity.options_pic_big);
				zanAction
						.setSrc((arrayList.get(position).getIsBePari()),
								arrayList.get(position).getUserId()
										.equals(userId),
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

		/**
		 * Rebinds all three button listeners on every getView, so recycled views always act on the
		 * position they currently show.
		 */
		private void setOn(ImageView iv_zan, ImageView iv_comment,
				ImageView iv_more, final int position) {

			iv_zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logged-out users are sent to login instead of liking.
					if (userId.equals("-1")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						// The reference is dereferenced immediately, so setZan receives the
						// activity itself.
						WeakReference<Context> con = new WeakReference<Context>(
								getActivity());
						setZan(findOneListViewAdapter, con.get(),
								arrayList.get(position),
								arrayList.get(position).getTutoId(), userId,
								arrayList.get(position).getClassifyId(),
								arrayList.get(position).getIsBePari());
					}

				}
			});
			iv_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (userId.equals("-1")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(getActivity(), TutoCommentActivity.class);
						intent.putExtra("classifyId",
								arrayList.get(position).getClassifyId());
						intent.putExtra("tutoId",
								arrayList.get(position).getTutoId());
						intent.putExtra("pic", arrayList.get(position).getPicS().split(",")[0]);
						intent.putExtra("text",
								arrayList.get(position).getTutoTitle() + "");
						index = position;
						// Request code 1 routes the result to the comment-count branch of
						// onActivityResult.
						startActivityForResult(intent, 1);
					}
				}
			});
			iv_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String title;
					// A null title becomes an empty string before the share text is built.
					if (arrayList.get(position).getTutoTitle() != null) {
						title = arrayList.get(position).getTutoTitle();
					} else {
						title = "";
					}

					new ShareUtil(getActivity(), title,
							"这是手工Life应用里的["
									+ classifyName
									+ "]牛人写的教程，看了准备也照着做一个！",
							"http://app.handcraft.example/sgapp/share/queryTuto/?tutoId="
									+ arrayList.get(position).getTutoId()
									+ "&classifyId=" + classifyOneId, "", null)
							.showShareMenu("2");
				}
			});
		}
	}

	/**
	 * Holder for the one-picture layout; it caches the row's child views so getView avoids
	 * repeated lookups.
	 */
	class ViewHolder1 {
		private TextView tv_conent;
		private ImageView pic1;
		private RoundImageView iv_head;
		private TextView tv_name;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
		private TextView tv_zan;
		private TextView tv_comment;
		private TextView tv_step1;
	}

	/**
	 * Holder for the three-picture layout.
	 */
	class ViewHolder3 {
		private TextView tv_conent;
		private ImageView pic1;
		private ImageView pic2;
		private ImageView pic3;
		private RoundImageView iv_head;
		private TextView tv_name;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
		private TextView tv_zan;
		private TextView tv_comment;
		private TextView tv_step1;
		private TextView tv_step2;
		private TextView tv_step3;
	}

	/**
	 * Holder for the four-picture layout.
	 */
	class ViewHolder4 {
		private TextView tv_conent;
		private ImageView pic1;
		private ImageView pic2;
		private ImageView pic3;
		private ImageView pic4;
		private RoundImageView iv_head;
		private TextView tv_name;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
		private TextView tv_zan;
		private TextView tv_comment;
		private TextView tv_step1;
		private TextView tv_step2;
		private TextView tv_step3;
		private TextView tv_step4;
	}

	/**
	 * Holder for the layout used by counts of five or more; only five pictures are shown.
	 */
	class ViewHolder5 {
		private TextView tv_conent;
		private ImageView pic1;
		private ImageView pic2;
		private ImageView pic3;
		private ImageView pic4;
		private ImageView pic5;
		private RoundImageView iv_head;
		private TextView tv_name;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
		private TextView tv_zan;
		private TextView tv_comment;
		private TextView tv_step1;
		private TextView tv_step2;
		private TextView tv_step3;
		private TextView tv_step4;
		private TextView tv_step5;
	}

	@Override
	public void onResume() {
		super.onResume();
		// userId is re-read on every resume, so a login or logout made in another screen takes
		// effect for the click handlers without reloading the list.
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		} else {
			userId = "-1";
		}
	}

}
