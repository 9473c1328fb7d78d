/*
 * Shows a scrolling feed of tutorials for one category, fetched from the server and drawn with a
 * layout chosen by each item's picture count. getInfo_ is the entry point: it reads the saved
 * newest tutorial id and then either waits for a downward swipe on a placeholder image or loads
 * the first page straight away. Older pages come from dealWithDataFromNet with lastId as the
 * cursor, and newer items come from getInfoForOnePullDown with topId. Both fill the shared
 * arrayList that FindListViewAdapter renders. Like, comment and share buttons on each row open
 * other screens, and onActivityResult patches the affected row's counts when they return.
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

/**
 * @Desc:发现
 */
public class CourseFragment_seven extends BaseFragment  {

	private FindListView findSevenListView;
	private FindListViewAdapter findSevenListViewAdapter;
	private CourseFactory find_factory;
	private CourseAction courseAction;
	private String userId;
	/**
	 * Backing list for the adapter: pull-down inserts at index 0 and paging appends at the end.
	 */
	private List<TutoNextRpVo> arrayList = new ArrayList<TutoNextRpVo>();
	private int size = 10;
	private ImageView iv;
	/**
	 * Cleared after the first initFindListView, so the first page is requested only once however
	 * often the list is set up.
	 */
	private boolean needInitialSevenListView = true;
	private UserDetailInfoVo userInfo;
	/**
	 * Paging cursor holding the id of the last tutorial loaded, sent to get the page after it;
	 * getInfo_ seeds it from topId while it is null.
	 */
	private String lastId;
	private int zan_num,comment_num;
	/** First picture of the row most recently bound by getView. */
	private String pic;
	/**
	 * Row that opened the last screen for a result. The row click stores the list position, while
	 * the comment button stores the arrayList index, so onActivityResult reads it differently per
	 * request code.
	 */
	private int index;
	public String classifyName;
	
	/**
	 * Highest picture-count view type; counts above it are drawn with the five-picture layout.
	 */
	private int type = 5;

	
	String classifyId="";
	/**
	 * Id of the newest tutorial shown, read from and saved to the courseCate preference; the
	 * pull-down request asks for the tutorial after it.
	 */
	private String topId;
	
	/**
	 * Builds the action object once; it is used for like toggling and for drawing each row's like
	 * count, like icon and more button.
	 */
	public CourseFragment_seven() {
		find_factory = new FindFactory();
		this.courseAction = find_factory.commonZan();
	}

	@Override
	protected View loadViewLayout() {
		// Keeps the placeholder image and the feed list, both of which getInfo_ needs.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_one, null);
		iv = (ImageView) view.findViewById(R.id.iv);
		findSevenListView = (FindListView) view.findViewById(R.id.find_lv);
		return view;
	}

	@Override
	protected void findViewById() {
		
	}

	@Override
	protected void processLogic() {
		// Stores the signed-in user's id, or "-1" when no user info is stored; the like and
		// comment buttons check for "-1" to send the user to login.
		userInfo = (UserDetailInfoVo)GetDataInfo.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		}else{
			userId="-1";
		}
	}

	@Override
	protected void setListener() {
		
	}
	
	/**
	 * Chooses the first load from the saved courseCate preference. With "-1" the list is set up
	 * without a request and the placeholder waits for a swipe. Otherwise the placeholder is
	 * hidden, lastId is seeded from the saved id unless already set, and the first page is
	 * fetched.
	 */
	public void getInfo_(){
		
		topId = PreferencesUtils.getStringPreference("courseCate", "-1");
		if ("-1".equals(topId)) {
			iv.setVisibility(View.VISIBLE);
			initFindListView(true);
			// A drag counts when the finger lifts more than 100 pixels below where it went down:
			// down at y=40 and up at y=160 gives 120 and loads. Returning true keeps all touch
			// events on the image.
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
							findSevenListView.setVisibility(View.VISIBLE);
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
		} else {
			iv.setVisibility(View.GONE);
			findSevenListView.setVisibility(View.VISIBLE);
			// Only seeds the cursor; a lastId left by earlier paging is kept.
			if (lastId == null) {
				lastId = topId;
			}
			getInfo();
		}
	}
	
	/**
	 * 加载数据
	 */
	public void getInfo() {
		// With a network, initFindListView(false) requests the first page, but only on the first
		// call, since needInitialSevenListView is then cleared.
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			initFindListView(false);
		}
	}
	
	/**
	 * 下拉刷新，加载数据
	 */
	public void getInfoForOnePullDown() {
		
		// Requests the single tutorial after topId in classifyId for this user. Code "2001" with
		// data parses one TutoNextRpVo. A null tutoId or missing data shows a no-new-data toast;
		// an id becomes the new topId, is saved to courseCate, and the item goes to the head of
		// arrayList. Code "4021" shows a not-found toast, and any other code or an empty result
		// changes nothing.
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			
			// 下拉刷新 获取该教程id的下一个教程的id
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod.tutolistNextRequest(classifyId,topId, userId);
			StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(),
					CommonVo.class, null, NetUtil.POST_STRING, true) {
				@Override
				public void onPostDataExecute(List<Object> result) {

					if (result != null && result.size() != 0) {

						CommonVo commonVo = (CommonVo) result.get(0);
						String code = commonVo.getCode();
						if (code.equals("2001")) {
							if (commonVo.getData() != null) {
								TutoNextRpVo next = JSON.parseObject(commonVo.getData().toString(),TutoNextRpVo.class);
								if (next.getTutoId() == null) {
									Toast.makeText(getActivity(), "暂无新数据",Toast.LENGTH_SHORT).show();
								} else {
									// Saving the id makes the next getInfo_ skip the placeholder
									// and start from here.
									topId = next.getTutoId();
									PreferencesUtils.setStringPreferences(
											"courseCate", topId);
									findSevenListView.onLoadMoreComplete();
									arrayList.add(0, next);
									// The adapter is still null when the feed began from the
									// placeholder with no page loaded; in that case the
									// placeholder is hidden and the adapter attached.
									if (findSevenListViewAdapter == null) {
										iv.setVisibility(View.GONE);
										findSevenListViewAdapter = new FindListViewAdapter();
										findSevenListView
												.setAdapter(findSevenListViewAdapter);
									} else {
										findSevenListViewAdapter
												.notifyDataSetChanged();
									}
								}
							}else{
								Toast.makeText(getActivity(), "暂无新数据",Toast.LENGTH_SHORT).show();					
							}
						}else if (code.equals("4021")) {
							Toast.makeText(getActivity(), "教程不存在",Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
			// 执行方法，传入paramList集合参数
			task.execute(tutoRequest);
		}
	}

	/**
	 * 初始化列表，设置刷新和点击监听
	 */
	private void initFindListView(boolean isFirst) {

		// Shows the list, makes the first-page request once unless isFirst is true, and installs
		// the pull-refresh and item-click listeners, which are replaced on every call.
		findSevenListView.setVisibility(View.VISIBLE);

		if (needInitialSevenListView) {
			if (!isFirst) {
				dealWithDataFromNet(0);
			}
			needInitialSevenListView = false;
		}

		findSevenListView.setCanRefresh(true);
		findSevenListView.setPullRefreshListener(new FindListView.PullRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh header is closed at once, before the request answers; the request
				// then adds at most one new item to the top.
				findSevenListView.onRefreshComplete(new Date());
				getInfoForOnePullDown();
			}

			@Override
			public void onLoadMore() {
				findSevenListView.onLoadMoreComplete();
				// Load more passes startIndex 1, so the first element of the returned page is not
				// appended.
				dealWithDataFromNet(1);
			}
		});

		findSevenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CourseDetailsActivity.class);
				// Item positions are one higher than arrayList indexes here, hence position - 1.
				// The raw position goes into index for request code 0.
				intent.putExtra("CourseDetailsActivity_tutoId",arrayList.get(position - 1).getTutoId());
				intent.putExtra("CourseDetailsActivity_classifyId",arrayList.get(position - 1).getClassifyId());
				intent.putExtra("CourseDetailsActivity_name",classifyName);
				index = position;
				startActivityForResult(intent, 0);
			}
		});

	}

	
	/**
	 * 与网络交互，并获得数据，在对数据进行处理
	 */
	private void dealWithDataFromNet(int startIndex) {
		
		// Requests the page after lastId. The first reply sets the adapter. On code "2001"
		// it parses the array, enables load more only for ten or more items, appends items from
		// startIndex on, and moves lastId to the last item's id. Example: a page of 10 with
		// startIndex 1 appends 9 items and keeps load more on, while a page of 4 turns it off.
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			
			findSevenListView.setVisibility(View.VISIBLE);
			
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod.getLastListtuto(classifyId, lastId,userId);
			StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(),CommonVo.class, null, NetUtil.POST_STRING, true) {
				@Override
				public void onPostDataExecute(List<Object> result) {
					// The first reply sets the adapter, even an empty or failed one; later pages
					// keep it and only notify below, so the list stays where it was.
					if (findSevenListViewAdapter == null) {
						findSevenListViewAdapter = new FindListViewAdapter();
						findSevenListView.setAdapter(findSevenListViewAdapter);
					}
					if (result != null && result.size() != 0) {
						CommonVo commonVo = (CommonVo) result.get(0);
						if (commonVo.getCode().equals("2001")) {
							if (commonVo.getData() != null) {
								List<TutoNextRpVo> next = JSON.parseArray(commonVo.getData().toString(), TutoNextRpVo.class);
								if(next!=null){
									int  size = next.size();
									if(size>=10){
										findSevenListView.setCanLoadMore(true);
									}else{
										findSevenListView.setCanLoadMore(false);
									}
									for (int i = startIndex; i < size; i++) {
										arrayList.add(next.get(i));
									}
									// A last item without an id leaves the cursor unchanged, so
									// the next page sends the same request.
									if(size > 0 && next.get(size - 1).getTutoId()!=null){
										lastId = next.get(size - 1).getTutoId();
									}
									if (findSevenListViewAdapter == null) {
										findSevenListViewAdapter = new FindListViewAdapter();
										findSevenListView.setAdapter(findSevenListViewAdapter);
									} else {
										findSevenListViewAdapter.notifyDataSetChanged();
									}
								}
							}
						}
					}
				}
			};
			//执行方法，传入paramList集合参数
			task.execute(tutoRequest);
		}
	}

	/**
	 * 显示没有网络的提示
	 */
	private void showNetDown() {
		// Every request path calls this instead of sending when the network check fails; it hides
		// the list and shows a no-network toast.
		findSevenListView.setVisibility(View.GONE);
		Toast.makeText(getActivity(), "当前网络不可用，请先连接Internet！",
				Toast.LENGTH_SHORT).show();
	}

	/**控制点赞、取消点赞的方法
	 * @param baseAdapter 需要刷新的适配器
	 * @param context 上下文对象
	 * @param classifyId 分类id
	 * @param pari 点赞还是取消点赞
	 */
	private void setZan(BaseAdapter baseAdapter,Context context,TutoNextRpVo tutoNextRpVo,String tutoId,String userId,String classifyId,int pari) {
		// Passes the row's current like state as pari, so the action object decides from it
		// whether to like or unlike and refreshes baseAdapter.
		this.courseAction.zan(baseAdapter, context, tutoNextRpVo, tutoId, userId, classifyId, pari);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Updates one row in place after a child screen returns RESULT_OK. The row view is found by
		// subtracting the first visible position from the stored index; a row scrolled off screen
		// has no view, so a row made for it takes the changes while arrayList keeps them.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==0){
				// Request 0 came from a row click, where index is the list position: the view is
				// at index minus the first visible position, and the data is at index - 1.
				View v = findSevenListView.getChildAt(index - findSevenListView.getFirstVisiblePosition());
				if(v==null){
					v = findSevenListViewAdapter.getView(index-1, null, findSevenListView);
				}
				TextView tv_comment = (TextView) v.findViewById(R.id.tv_comment);
				
				TextView tv_zan = (TextView) v.findViewById(R.id.tv_zan);
				ImageView iv_zan = (ImageView) v.findViewById(R.id.iv_zan);
				
				String comment_size = data.getStringExtra("comment_size");
				if(comment_size!=null){
					//设置评论数量
					tv_comment.setText(comment_size);
					arrayList.get(index-1).setCommentCount(Integer.valueOf(comment_size));
				}
				int pari = data.getIntExtra("pari", -1);
				// The count changes only when the returned pari differs from the stored state. For
				// example, stored 0 with 7 likes and returned 1 shows the filled icon and 8;
				// returned 0 from stored 1 shows the empty icon and one less.
				if(pari!=-1&&pari!=arrayList.get(index-1).getIsBePari()){
					zan_num = arrayList.get(index-1).getPariCount();
					switch (pari) {
					case 0:
						iv_zan.setImageResource(R.drawable.jiaocheng_xihuan__n_icon);
						zan_num--;
						break;
					case 1:
						iv_zan.setImageResource(R.drawable.jiaocheng_xihuan__y_icon);
						zan_num++;
						break;
					default:
						break;
					}
					arrayList.get(index-1).setPariCount(zan_num);
					arrayList.get(index-1).setIsBePari(pari);
					tv_zan.setText(zan_num+"");
				}
			}else if(requestCode==1){
				// Request 1 came from the comment button, where index is the arrayList index, so
				// the view is one further along and the data is at index. The comment count is
				// raised by one, so 3 becomes 4.
				View v = findSevenListView.getChildAt(index + 1 - findSevenListView.getFirstVisiblePosition());
				if(v==null){
					v = findSevenListViewAdapter.getView(index, null, findSevenListView);
				}
				TextView tv_comment = (TextView) v.findViewById(R.id.tv_comment);
				comment_num = arrayList.get(index).getCommentCount();
				arrayList.get(index).setCommentCount(++comment_num);
				tv_comment.setText(comment_num+"");
			}
		}
	}


	/**
	 * Renders arrayList with one layout per picture count, capped at five, with counts 0 and 2 on
	 * the one-picture layout, and wires each row's buttons. View recycling relies on
	 * getItemViewType giving the same layout choice that picks the holder.
	 */
	private class FindListViewAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		@Override
		public int getCount() {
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
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			int itemType;
			ViewHolder1 holder1 = null;
			ViewHolder3 holder3 = null;
			ViewHolder4 holder4 = null;
			ViewHolder5 holder5 = null;
			if(arrayList.get(position).getPicCount()>5){
				itemType =5;
			}else if(arrayList.get(position).getPicCount()==0||arrayList.get(position).getPicCount()==2){
				itemType =1;
			}else{
				itemType = arrayList.get(position).getPicCount();
			}

			String postpic = arrayList.get(position).getPicS();
			ArrayList<String> picsList = new ArrayList<String>();
			// A value without a comma becomes a single entry; "a,b,c" gives three entries and pic
			// = "a".
			if(postpic!=null&&!postpic.equals("")){
				if(postpic.contains(",")){
					String s[]=postpic.split(",");
					for(int i=0;i<s.length;i++){
						picsList.add(s[i]);
					}
					pic = picsList.get(0);
				}else{
					picsList.add(postpic);
					pic = postpic;
				}
			}
			
			if (convertView == null) {
				// Layouts exist for one, three, four and five pictures; each case stores its
				// holder as the view tag for reuse.
				switch (itemType) {
				case 1:
					convertView = inflater.inflate(R.layout.course_find_type1,null);
					holder1 = new ViewHolder1();
					holder1.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
					holder1.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
					holder1.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
					holder1.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
					holder1.pic1 = (ImageView)convertView.findViewById(R.id.pic);
					holder1.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
					holder1.tv_conent = (TextView) convertView.findViewById(R.id.tv_conent);
					holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
					holder1.tv_step1 = (TextView) convertView.findViewById(R.id.tv_step);
					holder1.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
					convertView.setTag(holder1);
					break;
				case 3:
					convertView = inflater.inflate(R.layout.course_find_type3,null);
					holder3 = new ViewHolder3();
					holder3.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
					holder3.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
					holder3.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
					holder3.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
					holder3.pic1 = (ImageView)convertView.findViewById(R.id.pic1);
					holder3.pic2 = (ImageView)convertView.findViewById(R.id.pic2);
					holder3.pic3 = (ImageView)convertView.findViewById(R.id.pic3);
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
					convertView = inflater.inflate(R.layout.course_find_type4,null);
					holder4 = new ViewHolder4();
					holder4.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
					holder4.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
					holder4.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
					holder4.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
					holder4.pic1 = (ImageView)convertView.findViewById(R.id.pic1);
					holder4.pic2 = (ImageView)convertView.findViewById(R.id.pic2);
					holder4.pic3 = (ImageView)convertView.findViewById(R.id.pic3);
					holder4.pic4 = (ImageView)convertView.findViewById(R.id.pic4);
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
					convertView = inflater.inflate(R.layout.course_find_type5,null);
					holder5 = new ViewHolder5();
					holder5.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
					holder5.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
					holder5.iv_comment = (ImageView) convertView.findViewById(R.id.iv_comment);
					holder5.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
					holder5.pic1 = (ImageView)convertView.findViewById(R.id.pic1);
					holder5.pic2 = (ImageView)convertView.findViewById(R.id.pic2);
					holder5.pic3 = (ImageView)convertView.findViewById(R.id.pic3);
					holder5.pic4 = (ImageView)convertView.findViewById(R.id.pic4);
					holder5.pic5 = (ImageView)convertView.findViewById(R.id.pic5);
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
			}else{
				switch (itemType) {
				case 1:
					holder1 = (ViewHolder1)convertView.getTag();
					break;
				case 3:
					holder3 = (ViewHolder3)convertView.getTag();
					break;
				case 4:
					holder4 = (ViewHolder4)convertView.getTag();
					break;
				case 5:
					holder5 = (ViewHolder5)convertView.getTag();
					break;
				}
			}
			switch (itemType) {
			case 1:
				// Step labels are fixed numbers, one per picture slot.
				holder1.tv_step1.setText("1");
				holder1.tv_comment.setText(arrayList.get(position).getCommentCount()+"");
				holder1.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder1.tv_name.setText(arrayList.get(position).getUserNickname());
				
				SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+arrayList.get(position).getUserHeadPhoto(), holder1.iv_head,SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage(picsList.isEmpty()?null:"http://img.craftapp.example/"+picsList.get(0), holder1.pic1,SplashActivity.options_pic_big);
				setOn(holder1.iv_zan, holder1.iv_comment, holder1.iv_more, position);

				// Passes whether the row's author is the current user, so the action object can
				// set up the more button along with the like icon and count.
				courseAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId),arrayList.get(position).getPariCount()+"", holder1.tv_zan, holder1.iv_zan, holder1.iv_more);
				break;
			case 3:
				holder3.tv_step1.setText("1");
				holder3.tv_step2.setText("2");
				holder3.tv_step3.setText("3");
								
				holder3.tv_comment.setText(arrayList.get(position).getCommentCount()+"");
				holder3.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder3.tv_name.setText(arrayList.get(position).getUserNickname());
				SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+arrayList.get(position).getUserHeadPhoto(), holder3.iv_head,SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+picsList.get(0), holder3.pic1,SplashActivity.options_pic_big);
	            SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+picsList.get(1), holder3.pic2,SplashActivity.options_pic_big);
	            SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+picsList.get(2), holder3.pic3,SplashActivity.options_pic_big);
	            
	            courseAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId),arrayList.get(position).getPariCount()+"", holder3.tv_zan, holder3.iv_zan, holder3.iv_more);
	            setOn(holder3.iv_zan, holder3.iv_comment, holder3.iv_more, position);
				break;
			case 4:
				holder4.tv_step1.setText("1");
				holder4.tv_step2.setText("2");
				holder4.tv_step3.setText("3");
				holder4.tv_step4.setText("4");
								
				holder4.tv_comment.setText(arrayList.get(position).getCommentCount()+"");
				holder4.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder4.tv_name.setText(arrayList.get(position).getUserNickname());
				SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+arrayList.get(position).getUserHeadPhoto(), holder4.iv_head,SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+picsList.get(0), holder4.pic1,SplashActivity.options_pic_big);
	            SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+picsList.get(1), holder4.pic2,SplashActivity.options_pic_big);
	            SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+picsList.get(2), holder4.pic3,SplashActivity.options_pic_big);
	            SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+picsList.get(3), holder4.pic4,SplashActivity.options_pic_big);
	            
	            courseAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId),arrayList.get(position).getPariCount()+"", holder4.tv_zan, holder4.iv_zan, holder4.iv_more);
	            setOn(holder4.iv_zan, holder4.iv_comment, holder4.iv_more, position);
				break;
			case 5:
				holder5.tv_step1.setText("1");
				holder5.tv_step2.setText("2");
				holder5.tv_step3.setText("3");
				holder5.tv_step4.setText("4");
				holder5.tv_step5.setText("5");
								
				holder5.tv_comment.setText(arrayList.get(position).getCommentCount()+"");
				holder5.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder5.tv_name.setText(arrayList.get(position).getUserNickname());
				SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+arrayList.get(position).getUserHeadPhoto(), holder5.iv_head,SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+picsList.get(0), holder5.pic1,SplashActivity.options_pic_big);
	            SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+picsList.get(1), holder5.pic2,SplashActivity.options_pic_big);
	            SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+picsList.get(2), holder5.pic3,SplashActivity.options_pic_big);
	            SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+picsList.get(3), holder5.pic4,SplashActivity.options_pic_big);
	            SplashActivity.imageLoader.displayImage("http://img.craftapp.example/"+picsList.get(4), holder5.pic5,SplashActivity.options_pic_big);
	            
	            courseAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId),arrayList.get(position).getPariCount()+"", holder5.tv_zan, holder5.iv_zan, holder5.iv_more);
	            setOn(holder5.iv_zan, holder5.iv_comment, holder5.iv_more, position);
				break;
			}
			return convertView;
		}
		
		@Override
		public int getViewTypeCount() {
			// Types run from 0 to type, which gives six types for a cap of five.
			return type+1;
		}
		
		@Override
		public int getItemViewType(int position) {
			// 视图类型必须小于 getViewTypeCount()
			int picCount = arrayList.get(position).getPicCount();
			// Counts above the cap share its type, so 8 pictures give type 5; 0 and 2 give
			// type 1, as in getView.
			return picCount > type ? type : (picCount == 0 || picCount == 2) ? 1 : picCount;
		}

		/**
		 * Attaches the like, comment and share handlers for the row at position. They read
		 * arrayList when clicked, so they see changes made after binding.
		 */
		private void setOn(ImageView iv_zan,ImageView iv_comment,ImageView iv_more, final int position){
			
			iv_zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Signed-out users go to the login screen; onResume picks up the new id when
					// they return.
					if(userId.equals("-1")){
						Intent intent = new Intent();
						intent.setClass(getActivity(),LoginActivity.class);
						startActivity(intent);	
					}else{
						WeakReference<Context> con = new WeakReference<Context>(getActivity());
						setZan(findSevenListViewAdapter, con.get(), arrayList.get(position), arrayList.get(position).getTutoId(), userId, arrayList.get(position).getClassifyId(), arrayList.get(position).getIsBePari());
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
						// Opens comments with request code 1 and stores the arrayList index, which
						// onActivityResult uses to bump the comment count.
						Intent intent = new Intent();
						intent.setClass(getActivity(), TutoCommentActivity.class);
						intent.putExtra("classifyId",arrayList.get(position).getClassifyId());
						intent.putExtra("tutoId",arrayList.get(position).getTutoId());
						intent.putExtra("pic",arrayList.get(position).getPicS().split(",")[0]);
						intent.putExtra("text",arrayList.get(position).getTutoTitle()+"");
						index = position;
						startActivityForResult(intent, 1);
					}
				}
			});
			iv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
	        		// A null title is shared as an empty string. The share text names
	        		// classifyName, the shared address carries the tutorial and category ids, and
	        		// the menu opens with option "2".
	        		String title ="";
	        		if(arrayList.get(position).getTutoTitle()!=null){
	        			title= arrayList.get(position).getTutoTitle();
	        		}
				    new ShareUtil(getActivity(), title,"这是手工Life应用里的["+classifyName+"]牛人写的教程，看了准备也照着做一个！","http://app.craftapp.example/sgapp/share/queryTuto/?tutoId="+arrayList.get(position).getTutoId()+"&classifyId="+classifyId,"", null).showShareMenu("2");
				}
			});
		}

	}
	/**
	 * Views of the one-picture row layout; ViewHolder3, 4 and 5 follow the same pattern with one
	 * picture and one step label per slot.
	 */
	class ViewHolder1{
		private RoundImageView iv_head;
		private ImageView iv_zan,iv_comment,iv_more, pic1;
		private TextView tv_step1,tv_name,tv_conent,tv_zan,tv_comment;
	}
	class ViewHolder3{
		private RoundImageView iv_head;
		private ImageView iv_zan,iv_comment,iv_more, pic1, pic2, pic3;
		private TextView tv_step1,tv_step2,tv_step3,tv_name,tv_conent,tv_zan,tv_comment;
	}
	class ViewHolder4{
		private RoundImageView iv_head;
		private ImageView iv_zan,iv_comment,iv_more, pic1, pic2, pic3,pic4;
		private TextView tv_step1,tv_step2,tv_step3,tv_step4,tv_name,tv_conent,tv_zan,tv_comment;
	}
	class ViewHolder5{
		private RoundImageView iv_head;
		private ImageView iv_zan,iv_comment,iv_more, pic1, pic2, pic3,pic4,pic5;
		private TextView tv_step1,tv_step2,tv_step3,tv_step4,tv_step5,tv_name,tv_conent,tv_zan,tv_comment;
	}

	@Override
	public void onResume() {
		// Re-reads the user each time the fragment resumes, so signing in or out on another screen
		// changes userId before the next click.
		super.onResume();
		userInfo = (UserDetailInfoVo)GetDataInfo.getInfo("userInfo");
		if (userInfo != null) {
			userId = userInfo.getUserId();
		}else{
			userId="-1";
		}
	}

}
