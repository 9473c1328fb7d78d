/*
 * Shows one category's tutorial feed in a pull-to-refresh list and keeps it in step with the
 * server and with the screens it opens. getInfo_ is the entry point: it reads the stored newest
 * tutorial id from preferences. With no stored id, a downward swipe on a placeholder image fetches
 * the first item. Otherwise the list loads older pages through dealWithDataFromNet, paging by
 * lastId. Pulling down calls getInfoForOnePullDown, which puts one newer item at the head and
 * saves its id as topId. The adapter draws rows from the shared arrayList, and onActivityResult
 * patches like and comment counts on the row recorded in index.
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

public class CourseFragment_eight extends BaseFragment
{

	/**
	 * Highest picture-count layout the adapter handles; getViewTypeCount returns this plus one, so
	 * 6 view types cover values 0 through 5.
	 */
	private int		type	= 5;

	private FindListView findEightListView;

	/**
	 * Backing data for the adapter, newest first: pull-down inserts go to index 0 and paged loads
	 * append to the end.
	 */
	private List<TutoNextRpVo>	arrayList				= new ArrayList<TutoNextRpVo>();

	private FindListViewAdapter findEightListViewAdapter;

	/**
	 * Starts true and is cleared by the first initFindListView call, so only that first call can
	 * trigger the initial page fetch.
	 */
	private boolean			needInitialEightListView	= true;
	/**
	 * Sent with both list requests and put into the share link; empty until a caller assigns it.
	 */
	public String			classifyId					= "";
	/**
	 * Paging cursor: the tutoId of the last item of the most recent page, sent by
	 * dealWithDataFromNet to ask for the items after it.
	 */
	private String			lastId;
	private ImageView		iv;
	/**
	 * Newest tutoId known to this list, read from and written back to the "courseJewelry"
	 * preference; "-1" means none has been stored yet.
	 */
	private String			topId;
	private UserDetailInfoVo userInfo;
	/**
	 * Current user's id, or "-1" when no user info is cached; the like and comment handlers send
	 * the user to LoginActivity when it is "-1".
	 */
	private String userId;

	@Override
	protected View loadViewLayout()
	{
		// Inflates the shared course layout and keeps the placeholder image and the list, which
		// later steps show or hide.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_one, null);
		iv = (ImageView) view.findViewById(R.id.iv);
		findEightListView = (FindListView) view.findViewById(R.id.find_lv);
		return view;
	}

	@Override
	protected void findViewById()
	{
	}

	@Override
	protected void processLogic()
	{
		// Reads the cached user once when the view is set up; onResume repeats this so a login on
		// another screen is seen on return.
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null)
		{
			userId = userInfo.getUserId();
		} else
		{
			userId = "-1";
		}
	}

	@Override
	protected void setListener()
	{

	}

	/**
	 * Chooses how the feed starts from the stored newest id. Example: with no stored id, topId
	 * stays "-1", so the placeholder is shown and nothing loads until the user swipes it.
	 */
	public void getInfo_()
	{
		topId = PreferencesUtils.getStringPreference("courseJewelry", "-1");
		LogUtil.e("----topId", topId + "++++++++++++++");
		// initFindListView(true) only wires the list's listeners; it still clears
		// needInitialEightListView, so no initial page is fetched on this path.
		if ("-1".equals(topId))
		{
			iv.setVisibility(View.VISIBLE);
			initFindListView(true);
			// Records the finger's y on ACTION_DOWN and compares it on ACTION_UP. Example: down at
			// y 200 and up at y 350 gives 150, which is over 100, so the list is shown and the
			// first item is fetched. Returning true keeps the gesture so the ACTION_UP arrives.
			iv.setOnTouchListener(new View.OnTouchListener() {
				float f_y;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						f_y = event.getY();
						break;

					case MotionEvent.ACTION_UP:
						if ((event.getY() - f_y) > 100) {
							findEightListView.setVisibility(View.VISIBLE);
							LogUtil.e("----第一次加载", "++++++++++++++");
							getInfoForOnePullDown();
						}
					
						break;

					default:
						break;
					}
					return true;
				}
			});
		} else
		{
			iv.setVisibility(View.GONE);
			findEightListView.setVisibility(View.VISIBLE);
			// Sets the paging cursor from the stored id only when no page has set it yet, so a
			// later call does not rewind paging to the stored id.
			if(lastId==null){
				lastId=topId;
			}
			getInfo();
		}
	}


	/**
	 * Loads the first page through initFindListView(false) when a network is present; otherwise it
	 * hides the list and shows a toast.
	 */
	public void getInfo()
	{

		if (!NetWorkUtils.hasNetwork(getActivity()))
		{
			showNetDown();
		} else
		{
			initFindListView(false);
		}
	}
	/**
	 * Asks the server for the single item that follows topId and, on code "2001" with a tutoId,
	 * puts it at the head of the list. A null data field or a missing tutoId shows the no-new-data
	 * toast and leaves the list and topId unchanged.
	 */
	public void getInfoForOnePullDown()
	{
		if (!NetWorkUtils.hasNetwork(getActivity()))
		{
			showNetDown();
		} else
		{

			HttpParamMethod httpParamMethod = new HttpParamMethod();
			// The request carries the category, the current topId and the user id; topId changes
			// only after a successful reply, so a repeated pull sends the same id until one
			// succeeds.
			ArrayList<HashMap<String, Object>> requestParams = httpParamMethod.tutolistNextRequest(classifyId, topId,userId);
			StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null, NetUtil.POST_STRING, true) {
				@SuppressWarnings("unused")
				@Override
				public void onPostDataExecute(List<Object> resultList)
				{
					if (resultList != null && resultList.size() != 0)
					{
						CommonVo commonVo = (CommonVo) resultList.get(0);
						String code = commonVo.getCode();
						if (code.equals("2001"))
						{
							if (commonVo.getData() == null)
							{
								Toast.makeText(getActivity(), "暂无新数据", Toast.LENGTH_SHORT).show();
							} else
							{
								TutoNextRpVo tutoRpVo = JSON.parseObject(commonVo.getData().toString(), TutoNextRpVo.class);
								// The reply can parse into an object with no tutoId; that case
								// counts as no new data.
								if (tutoRpVo.getTutoId() == null)
								{
									Toast.makeText(getActivity(), "暂无新数据", Toast.LENGTH_SHORT).show();
								} else
								{
									// Stores the new head id in the field and in preferences, so
									// the next pull asks for items after it and getInfo_ skips the
									// placeholder on a later start.
									topId = tutoRpVo.getTutoId();
									PreferencesUtils.setStringPreferences("courseJewelry", topId);
									findEightListView.onLoadMoreComplete();
									// Inserting at index 0 puts the newest item first; the adapter
									// reads arrayList directly, so the following notify or
									// setAdapter redraws it.
									arrayList.add(0, tutoRpVo);
									LogUtil.e("--------TutoNextRpVo", arrayList.size() + "");
									// On the placeholder path no adapter exists before the first
									// item, so one is made here and the placeholder is hidden.
									if (findEightListViewAdapter == null)
									{
										iv.setVisibility(View.GONE);
										findEightListViewAdapter = new FindListViewAdapter();
										findEightListView.setAdapter(findEightListViewAdapter);
									} else
									{
										findEightListViewAdapter.notifyDataSetChanged();
									}
								}
							}
						} else if (code.equals("4021"))
						{
							// Code "4021" gets its own toast; any other code, or an empty result
							// list, changes nothing.
							Toast.makeText(getActivity(), "教程不存在", Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
			task.execute(requestParams);
		}
	}

	/**
	 * Shows the list and wires the pull-down, load-more and item-click listeners. It fetches the
	 * first page only when needInitialEightListView is still true and isFirst is false.
	 */
	private void initFindListView(boolean isFirst)
	{
		findEightListView.setVisibility(View.VISIBLE);
		if (needInitialEightListView)
		{
			// Even when isFirst is true and nothing is fetched, the flag below is cleared, so a
			// later call with false will not fetch either.
			if(!isFirst)
			dealWithDataFromNet(0);
			needInitialEightListView = false;
		
		}
		findEightListView.setCanRefresh(true);
		// Each handler marks its spinner complete before starting the request, so the spinner
		// closes at once rather than when the reply arrives.
		findEightListView.setPullRefreshListener(new FindListView.PullRefreshListener() {

			@Override
			public void onRefresh()
			{
				findEightListView.onRefreshComplete(new Date());
				getInfoForOnePullDown();
			}

			@Override
			public void onLoadMore()
			{
				// Passing 1 makes dealWithDataFromNet drop the first entry of the returned page
				// when appending.
				findEightListView.onLoadMoreComplete();
				dealWithDataFromNet(1);
			}
		});

		findEightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), CourseDetailsActivity.class);
				// Click positions are offset by one against arrayList: position 1 maps to
				// arrayList index 0, because the list reports a row before the data rows.
				intent.putExtra("CourseDetailsActivity_tutoId", arrayList.get(position - 1).getTutoId());
				intent.putExtra("CourseDetailsActivity_classifyId", arrayList.get(position - 1).getClassifyId());
				intent.putExtra("CourseDetailsActivity_name", classifyName);
				// The list position is kept so onActivityResult can find the row view and its item
				// when the details screen returns with requestCode 0.
				index = position;
				startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * Fetches the page after lastId and appends it to arrayList from index startIndex on (0 for the first
	 * page, 1 for load-more). It updates lastId and switches load-more on only for full pages.
	 */
	private void dealWithDataFromNet(final int startIndex)
	{
		if (!NetWorkUtils.hasNetwork(getActivity()))
		{
			showNetDown();
		} else
		{
			findEightListView.setVisibility(View.VISIBLE);

			HttpParamMethod httpParamMethod = new HttpParamMethod();
			// lastId is null on the first load unless getInfo_ copied the stored topId into it.
			ArrayList<HashMap<String, Object>> requestParams = httpParamMethod.getLastListtuto(classifyId, lastId,userId);
			StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null, NetUtil.POST_STRING, true) {
				@SuppressWarnings("unused")
				@Override
				public void onPostDataExecute(List<Object> resultList)
				{
					// The first reply sets the adapter, before the result is checked; later pages
					// keep it and only notify below, so the list stays where it was.
					if (findEightListViewAdapter == null)
					{
						findEightListViewAdapter = new FindListViewAdapter();
						findEightListView.setAdapter(findEightListViewAdapter);
					}

					if (resultList != null)
					{
						if (resultList.size() != 0)
						{
							CommonVo commonVo = (CommonVo) resultList.get(0);
							String code = commonVo.getCode();
							if (code.equals("2001"))
							{
								if (commonVo.getData() != null)
								{
									List<TutoNextRpVo> tutoList = JSON.parseArray(commonVo.getData().toString(), TutoNextRpVo.class);
									if (tutoList != null)
									{
										int size = tutoList.size();
										// A page of ten or more enables load-more, and a shorter
										// page is treated as the end. Example: 10 items with i = 1
										// appends 9, sets lastId to the tenth item's tutoId and
										// leaves load-more on.
										if (size >= 10)
										{
											findEightListView.setCanLoadMore(true);
										} else
										{
											findEightListView.setCanLoadMore(false);
										}

										// Starts at startIndex, so with startIndex 1 the page's first entry is
										// never added; with an empty page nothing is added.
										for (int j = startIndex; j < size; j++)
										{
											arrayList.add(tutoList.get(j));
										}
										// The cursor moves only when the page is non-empty and its
										// last item has a tutoId, so an empty page leaves lastId
										// unchanged.
										if (size > 0 && tutoList.get(size - 1).getTutoId() != null)
										{
											lastId = tutoList.get(size - 1).getTutoId();
										}
										//刷新数据
										if (findEightListViewAdapter == null)
										{
											findEightListViewAdapter = new FindListViewAdapter();
											findEightListView.setAdapter(findEightListViewAdapter);
										} else
										{
											findEightListViewAdapter.notifyDataSetChanged();
										}
									}
								}
							}
						}
					}
				}
			};
			task.execute(requestParams);
		}
	}

	/**
	 * Hides the list and shows a toast; all three network entry points use it before building a
	 * request.
	 */
	private void showNetDown()
	{
		findEightListView.setVisibility(View.GONE);
		Toast.makeText(getActivity(), "当前网络不可用，请先连接Internet！", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Like handling is delegated to the action obtained from FindFactory; setSrc draws the like
	 * state in each row and zan sends the change.
	 */
	private CourseFactory find_factory = new FindFactory();
	private CourseAction zanAction=find_factory.commonZan();

	/**
	 * Adapter over arrayList that chooses a row layout by picture count, capped at five. It uses
	 * four holder types, stored in each row view's tag.
	 */
	private class FindListViewAdapter extends BaseAdapter
	{
		private	LayoutInflater	inflater	= LayoutInflater.from(getActivity());

		@Override
		public int getCount()
		{
			// The row count is read from arrayList on every call, so a change to the list needs a
			// notifyDataSetChanged before the list reads it.
			return arrayList == null ? 0 : arrayList.size();
		}

		@Override
		public Object getItem(int position)
		{
			// getItem and getItemId return fixed values; click handling and onActivityResult read
			// arrayList directly by position.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		/**
		 * Layout choice: picCount is capped at 5, so a tutorial with 7 pictures uses the
		 * five-picture layout and shows its first five images; 0 and 2 pictures use the
		 * one-picture layout.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder1 holder1 = null;
			ViewHolder3 holder3 = null;
			ViewHolder4 holder4 = null;
			ViewHolder5 holder5 = null;
			int itemType;
			if (arrayList.get(position).getPicCount() > 5)
			{
				itemType = 5;
			} else if (arrayList.get(position).getPicCount() == 0 || arrayList.get(position).getPicCount() == 2)
			{
				itemType = 1;
			} else
			{
				itemType = arrayList.get(position).getPicCount();
			}

			// picS is a comma-separated list of relative image paths. Example: "a.jpg,b.jpg,c.jpg"
			// gives three entries and pic becomes "a.jpg". A value without a comma becomes a
			// one-entry list, and null or empty leaves the list empty.
			String postpic = arrayList.get(position).getPicS();
			ArrayList<String> picsList = new ArrayList<String>(); // 读取数据到ArrayList中
			if (postpic != null && (!postpic.equals("")))
			{
				if (postpic.contains(","))
				{
					String[] s = postpic.split(",");
					for (int n = 0; n < s.length; n++)
					{
						picsList.add(s[n]);
					}
					// pic is a fragment field, so it holds the first picture of whichever row
					// getView bound most recently; the comment handler sends that value.
					pic = picsList.get(0);
				} else
				{
					pic = postpic;
					picsList.add(postpic);
				}
			}

			// A new row view is inflated and its holder built only when no view is passed in for
			// reuse. Reuse relies on getItemViewType giving a reused view the same picture count,
			// so the tag's holder type matches.
			if (convertView == null)
			{
				switch (itemType)
				{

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
			} else
			{
				switch (itemType)
				{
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
			// Binding fills step labels 1..n, counts, title, author and images; each layout reads
			// picsList entries up to its count, so picS has to list at least that many paths; a
			// one-picture row without any shows the empty-picture image.
			switch (itemType)
			{
			case 1:
				holder1.tv_step1.setText("1");
				holder1.tv_comment.setText(arrayList.get(position).getCommentCount() + "");
				holder1.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder1.tv_name.setText(arrayList.get(position).getUserNickname());

				// Images are loaded by the shared imageLoader from a fixed host prefix plus the
				// relative path from the item, with separate display options for avatars and
				// pictures.
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/" + arrayList.get(position).getUserHeadPhoto(), holder1.iv_head,
						SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage(picsList.isEmpty() ? null : "http://img.handcraft.example/"+picsList.get(0), holder1.pic1,SplashActivity.options_pic_big);
				
				// The like view is drawn from the item's like flag, its like count as text, and
				// whether the row's author is the current user.
				zanAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId),
						(arrayList.get(position).getPariCount() + ""),  holder1.tv_zan, holder1.iv_zan, holder1.iv_more);
				setOn(holder1.iv_zan, holder1.iv_comment, holder1.iv_more, position);
				break;
			case 3:
				holder3.tv_step1.setText("1");
				holder3.tv_step2.setText("2");
				holder3.tv_step3.setText("3");
				holder3.tv_comment.setText(arrayList.get(position).getCommentCount() + "");
				holder3.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder3.tv_name.setText(arrayList.get(position).getUserNickname());

				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/" + arrayList.get(position).getUserHeadPhoto(), holder3.iv_head,
						SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(0), holder3.pic1,SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(1), holder3.pic2,SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(2), holder3.pic3,SplashActivity.options_pic_big);

				zanAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId),
						(arrayList.get(position).getPariCount() + ""),  holder3.tv_zan, holder3.iv_zan, holder3.iv_more);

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

				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/" + arrayList.get(position).getUserHeadPhoto(), holder4.iv_head,
						SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(0), holder4.pic1,SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(1), holder4.pic2,SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(2), holder4.pic3,SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(3), holder4.pic4,SplashActivity.options_pic_big);

				zanAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId),
						(arrayList.get(position).getPariCount() + ""),  holder4.tv_zan, holder4.iv_zan, holder4.iv_more);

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

				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/" + arrayList.get(position).getUserHeadPhoto(), holder5.iv_head,
						SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(0), holder5.pic1,SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(1), holder5.pic2,SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(2), holder5.pic3,SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(3), holder5.pic4,SplashActivity.options_pic_big);
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(4), holder5.pic5,SplashActivity.options_pic_big);

				zanAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId),
						(arrayList.get(position).getPariCount() + ""), holder5.tv_zan, holder5.iv_zan, holder5.iv_more);

				setOn(holder5.iv_zan, holder5.iv_comment, holder5.iv_more, position);
				break;
			}
			return convertView;
		}

		@Override
		public int getViewTypeCount()
		{
			// Gives 6 view types, so getItemViewType values 0 through 5 stay inside the range the
			// list accepts.
			return type + 1;

		}

		@Override
		public int getItemViewType(int position)
		{
			// The view type is the layout getView picks (above 5 pictures as 5, 0 and 2 as 1), so
			// rows with the same layout share recycled views.
			int picCount = arrayList.get(position).getPicCount();
			return picCount > 5 ? 5 : (picCount == 0 || picCount == 2) ? 1 : picCount;
		}

		/**
		 * Wires the like, comment and share buttons of one row to that row's arrayList position.
		 */
		private void setOn(final ImageView iv_zan, final ImageView iv_comment, final ImageView iv_more, final int position)
		{
			iv_zan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{

					// A user id of "-1" means no cached user, so liking opens the login screen
					// instead.
					if (userId.equals("-1"))
					{
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else
					{
						WeakReference<Context> con = new WeakReference<Context>(getActivity());
						setZan(findEightListViewAdapter, con.get(), arrayList.get(position), arrayList.get(position).getTutoId(), userId,
								arrayList.get(position).getClassifyId(), arrayList.get(position).getIsBePari());
					}
				}
			});
			iv_comment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					// Commenting needs a logged-in user in the same way; otherwise the comment
					// screen opens for this tutorial.
					if (userId.equals("-1"))
					{
						Intent intent = new Intent();
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
					} else
					{
						Intent intent = new Intent();
						intent.setClass(getActivity(), TutoCommentActivity.class);
						intent.putExtra("classifyId", arrayList.get(position).getClassifyId());
						intent.putExtra("tutoId", arrayList.get(position).getTutoId());
						intent.putExtra("pic", arrayList.get(position).getPicS().split(",")[0]);
						intent.putExtra("text", arrayList.get(position).getTutoTitle() + "");
						index = position;
						startActivityForResult(intent, 1);
					}
				}
			});

			iv_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					// A missing title is sent as an empty string; the share link carries the
					// tutorial id and this fragment's classifyId.
					String title=arrayList.get(position).getTutoTitle()!=null?arrayList.get(position).getTutoTitle():"";
					ShareUtil share = new ShareUtil(
							getActivity(),
							title,
							"这是手工Life应用里的["+classifyName+"]牛人写的教程，看了准备也照着做一个！",
							"http://app.handcraft.example/sgapp/share/queryTuto/?tutoId=" + arrayList.get(position).getTutoId()+"&classifyId="+classifyId,
							"",null);
					share.showShareMenu("2");
				}
			});

		}
	}

	/**
	 * Holds the views of the one-picture layout so getView can rebind a reused row without looking
	 * up its children again.
	 */
	class ViewHolder1
	{
		private RoundImageView	iv_head;
		private ImageView	iv_zan;
		private ImageView	iv_comment;
		private ImageView	iv_more;

		private TextView	tv_name;
		private TextView	tv_zan;
		private TextView	tv_comment;
		private TextView	tv_conent;
		private ImageView	pic1;
		private TextView	tv_step1;
	}

	class ViewHolder3
	{
		private RoundImageView	iv_head;
		private ImageView	iv_zan;
		private ImageView	iv_comment;
		private ImageView	iv_more;

		private TextView	tv_name;
		private TextView	tv_zan;
		private TextView	tv_comment;
		private TextView	tv_conent;
		private ImageView	pic1;
		private ImageView	pic2;
		private ImageView	pic3;
		private TextView	tv_step1;
		private TextView	tv_step2;
		private TextView	tv_step3;
	}

	class ViewHolder4
	{
		private RoundImageView	iv_head;
		private ImageView	iv_zan;
		private ImageView	iv_comment;
		private ImageView	iv_more;

		private TextView	tv_name;
		private TextView	tv_zan;
		private TextView	tv_comment;
		private TextView	tv_conent;
		private ImageView	pic1;
		private ImageView	pic2;
		private ImageView	pic3;
		private ImageView	pic4;
		private TextView	tv_step1;
		private TextView	tv_step2;
		private TextView	tv_step3;
		private TextView	tv_step4;
	}

	class ViewHolder5
	{
		private RoundImageView	iv_head;
		private ImageView	iv_zan;
		private ImageView	iv_comment;
		private ImageView	iv_more;

		private TextView	tv_name;
		private TextView	tv_zan;
		private TextView	tv_comment;
		private TextView	tv_conent;
		private ImageView	pic1;
		private ImageView	pic2;
		private ImageView	pic3;
		private ImageView	pic4;
		private ImageView	pic5;
		private TextView	tv_step1;
		private TextView	tv_step2;
		private TextView	tv_step3;
		private TextView	tv_step4;
		private TextView	tv_step5;
	}

	/**
	 * Working values used by onActivityResult when it adjusts the like and comment counts of the
	 * returned row.
	 */
	private int				zan_num;
	private int				comment_num;
	/**
	 * Position set by item and comment clicks just before another screen opens; onActivityResult
	 * uses it to find the row to update.
	 */
	private int				index;
	/**
	 * First picture path of the most recently bound row, written in getView and sent to the
	 * comment screen.
	 */
	private String			pic;

	/**
	 * Category name shown in the details screen extras and in the share text; it stays null unless
	 * a caller assigns it.
	 */
	public String classifyName;


	/**
	 * 点赞实现类
	 * @param mAdapter	adapter
	 * @param con	上下文
	 * @param tutoRpVo 实体
	 * @param tutoId 教程Id
	 * @param userId 用户id
	 * @param classifyId 分类Id
	 * @param pari 点赞状态
	 */
	private void setZan(final BaseAdapter mAdapter, final Context con, final TutoNextRpVo tutoRpVo, final String tutoId, final String userId,final String classifyId, final int pari)
	{
		// Passes the adapter, context, item and new like state to the shared like action, which
		// does the server-side update.
		zanAction.zan(mAdapter, con, tutoRpVo, tutoId, userId, classifyId, pari);
	}

	/**
	 * Only RESULT_OK is handled. For requestCode 0 the returned comment count and like state are
	 * written into the row and into arrayList; for requestCode 1 the comment count is raised by
	 * one. A row scrolled off screen has no view, so a row made for it takes the changes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode)
		{
		case Activity.RESULT_OK:
			if (requestCode == 0)
			{
				// The row view is found by subtracting the first visible position from the saved
				// list position. Example: index 3 with first visible 2 gives child 1, whose data
				// is arrayList item 2.
				View v = findEightListView.getChildAt(index - findEightListView.getFirstVisiblePosition());
				if (v == null)
				{
					v = findEightListViewAdapter.getView(index - 1, null, findEightListView);
				}
				TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
				TextView zanText = (TextView) v.findViewById(R.id.tv_zan);
				ImageView zanIcon = (ImageView) v.findViewById(R.id.iv_zan);
				int pari = data.getIntExtra("pari", -1);
				String comment = data.getStringExtra("comment_size");
				if (comment != null)
				{
					commentText.setText(comment);
					arrayList.get(index - 1).setCommentCount(Integer.valueOf(comment));
				}
				// A missing "pari" extra reads as -1 and leaves the like state alone; the count
				// changes only if the returned state differs from the stored one.
				if (pari != -1)
				{
					// Moving to 1 adds one like and moving to 0 removes one, so repeated results
					// with the same state do not drift the count.
					if (pari != arrayList.get(index - 1).getIsBePari())
					{
						zan_num = (arrayList.get(index - 1).getPariCount());
						switch (pari)
						{
						case 0:
							zanIcon.setImageResource(R.drawable.jiaocheng_xihuan__n_icon);
							zan_num -= 1;
							break;
						case 1:
							zanIcon.setImageResource(R.drawable.jiaocheng_xihuan__y_icon);
							zan_num += 1;
							break;
						}
						arrayList.get(index - 1).setPariCount(zan_num);
						arrayList.get(index - 1).setIsBePari(pari);
						zanText.setText(zan_num + "");
					}
				}

			} else if (requestCode == 1)
			{
				// Here index is taken as an adapter position: the child is offset by one and the
				// data is read at arrayList index.
				View v = findEightListView.getChildAt(index + 1 - findEightListView.getFirstVisiblePosition());
				if (v == null)
				{
					v = findEightListViewAdapter.getView(index, null, findEightListView);
				}
				TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
				comment_num = arrayList.get(index).getCommentCount();
				arrayList.get(index).setCommentCount(++comment_num);
				commentText.setText(comment_num + "");
			}
			break;
		}
	}

	/**
	 * Reloads the cached user on every resume, so a login done in LoginActivity is seen by the
	 * like and comment handlers when the user comes back.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null)
		{
			userId = userInfo.getUserId();
		} else
		{
			userId = "-1";
		}
	}
}
