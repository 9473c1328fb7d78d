/*
 * Shows a paged list of tutorials for one classify in a pull-to-refresh list, loaded from the
 * server with StringArrayAsyncTask. The newest tutorial id seen is kept as topId and mirrored to
 * the "coursePolymer" preference. When none is stored, getInfo_ shows a placeholder image, and a
 * downward swipe on it fetches one newer item; otherwise loading starts from that id. Pull-down
 * fetches one item newer than topId and puts it at the head of arrayList, while load-more fetches
 * a page after lastId and appends it. FindListViewAdapter draws arrayList with a layout chosen by
 * picture count, and onActivityResult writes counts returned by the details and comment screens
 * back into both arrayList and the visible row.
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

public class CourseFragment_six extends BaseFragment{
	//发现
	private int type=5;
	/**
	 * Rows shown by the adapter, newest first: pull-down inserts at index 0 and load-more appends.
	 * The item click handler subtracts one from the list position to index into it.
	 */
	private List<TutoNextRpVo> arrayList = new ArrayList<TutoNextRpVo>();
	/**
	 * Id of the logged-in user, or "-1" when no user info is stored. It is refreshed in
	 * processLogic and onResume, and the like and comment clicks send "-1" to LoginActivity.
	 */
	private String userId;
	private UserDetailInfoVo userInfo;	

	/**
	 * Page-size threshold: a reply with at least this many items turns load-more on, and a shorter
	 * one turns it off.
	 */
	private int size=10;
	
	private ImageView iv;
	private FindListView findSixListView;
	private FindListViewAdapter findSixListViewAdapter; 
	/**
	 * Lets only the first initFindListView call start the initial page load; later calls only
	 * re-register listeners.
	 */
	private boolean needInitialSixListView=true;
	
	/**
	 * Scratch counters that onActivityResult uses while rewriting like and comment counts.
	 */
	private int zan_num;
	private int comment_num;
	public String classifyId="";
	/**
	 * Cursor sent with each page request. It is seeded from topId once and then moved to the last
	 * tutoId of every loaded page.
	 */
	private String lastId;
	/**
	 * Newest tutorial id known, read from and written to the "coursePolymer" preference; "-1"
	 * means none has been saved.
	 */
	private String topId;
	public String classifyName;
	/**
	 * List position of the row that opened CourseDetailsActivity or TutoCommentActivity, read back
	 * in onActivityResult to find the row to update.
	 */
	private int index;
	/** First picture of the row most recently bound by getView. */
	private String pic;
	
//=======================点赞用到的全局变量====================	
	private CourseFactory find_factory=new FindFactory();
	/**
	 * Shared CourseAction from FindFactory.commonZan. getView hands it each row's like state and
	 * views, and setZan forwards like clicks to it.
	 */
	private CourseAction zanAction=find_factory.commonZan();	
	
	//============================接口=================================
	@Override
	protected View loadViewLayout() {
		// Both views come from the same layout: iv is the placeholder shown while no topId is
		// stored, and find_lv is the tutorial list.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_course_one,null);
		iv=(ImageView)view.findViewById(R.id.iv);
		findSixListView=(FindListView)view.findViewById(R.id.find_lv);
		
		return view;
	}
	
	@Override
	protected void findViewById() {

	}
	
	@Override
	protected void processLogic() {
		// A missing user info maps userId to "-1", which the like and comment clicks treat as not
		// logged in.
		userInfo = (UserDetailInfoVo)GetDataInfo.getInfo("userInfo");
		if(userInfo!=null){
			userId=userInfo.getUserId();
		}else{
			userId="-1";
		}
	}
	
	@Override
	protected void setListener() {
		
	}	
	

	
	//================网络=======================================================	
	public void getInfo_() {
		// The "-1" default means no tutorial id has been saved yet, which selects the placeholder
		// path below.
		topId=PreferencesUtils.getStringPreference("coursePolymer", "-1");
		LogUtil.e("----topId", topId+"++++++++++++++");
		if("-1".equals(topId)){			
			iv.setVisibility(View.VISIBLE);	
			// isFirst=true skips the initial page load but still installs the refresh, load-more
			// and item-click listeners.
			initFindListView(true);
			// A downward drag of more than 100 pixels on the placeholder shows the list and
			// fetches the newest item. For example, down at y=40 and up at y=180 gives 140 and
			// triggers it. Returning true keeps the view receiving the rest of the gesture, so
			// ACTION_UP arrives.
			iv.setOnTouchListener(new View.OnTouchListener(){
	            float f_y;
	            @Override
	            public boolean onTouch(View view, MotionEvent event) {
	                switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN:
	                	f_y = event.getY();
	                    break;
	                case MotionEvent.ACTION_UP:
	                	if(event.getY()-f_y>100){
		                	findSixListView.setVisibility(View.VISIBLE);
		                	LogUtil.e("----第一次加载", "++++++++++++++");
		                	getInfoForOnePullDown();		                	
	                	}
	                    break;	               
	                }
	                return true;
	            }
	        }); 	
		}else{			
			iv.setVisibility(View.GONE);
		    findSixListView.setVisibility(View.VISIBLE);
			// lastId is seeded only while still null, so a later call keeps the cursor that
			// load-more has already moved.
			if(lastId==null){
				lastId=topId;
			}
			getInfo();			
		}
	}
	
	public void getInfo(){		
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			// isFirst=false: on the first call this loads a page starting at lastId.
			initFindListView(false);				
		}
	}
	
	public void getInfoForOnePullDown(){		
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			// Asks for the tutorial that follows topId in this classify; the reply is parsed as
			// one object, not a list.
			ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod.tutolistNextRequest(classifyId,topId,userId);
			StringArrayAsyncTask async = new StringArrayAsyncTask(getActivity(), CommonVo.class, null, NetUtil.POST_STRING,true) {
				@Override
				public void onPostDataExecute(List<Object> result) {
					// An empty result returns at once and leaves the list and topId as they were.
					if (result == null || result.size() == 0) {
						return;
					} 
					CommonVo commonVo = (CommonVo) result.get(0);
					String code=commonVo.getCode();
					// Only code "2001" is read as data; "4021" just shows a message, and any other
					// code is ignored.
					if(code.equals("2001")){
						if(commonVo.getData()==null){
							Toast.makeText(getActivity(), "暂无新数据", Toast.LENGTH_SHORT).show();
						}else{
							TutoNextRpVo next=JSON.parseObject(commonVo.getData().toString(), TutoNextRpVo.class);
							// A reply object without a tutoId is treated the same as no data.
							if(next.getTutoId()==null){
								Toast.makeText(getActivity(), "暂无新数据", Toast.LENGTH_SHORT).show();
							}else{								
								// Saving the new topId makes the next getInfo_ skip the
								// placeholder and makes the next pull-down ask for items after
								// this one.
								topId=next.getTutoId();
								PreferencesUtils.setStringPreferences("coursePolymer", topId);
								findSixListView.onLoadMoreComplete();
					        	arrayList.add(0, next);
								// When this is the first item ever shown, the adapter is created
								// here and the placeholder is hidden; otherwise the existing
								// adapter is told that the data changed.
								if (findSixListViewAdapter == null) {
									iv.setVisibility(View.GONE);
									findSixListViewAdapter = new FindListViewAdapter();
									findSixListView.setAdapter(findSixListViewAdapter);
								} else {
									findSixListViewAdapter.notifyDataSetChanged();
								}
							}
						}	
					}else if(code.equals("4021")){
						Toast.makeText(getActivity(), "教程不存在", Toast.LENGTH_SHORT).show();
					}
				}
			};
			async.execute(tutoRequest);
		}
	}
	
	/**
	 * Registers the refresh, load-more and item-click listeners on every call, replacing the ones
	 * set before.
	 */
	private void initFindListView(final boolean isFirst) {
		findSixListView.setVisibility(View.VISIBLE);
		if(needInitialSixListView){		
			if(!isFirst){					
				// Tag 0 keeps every item of the first page; load-more passes 1 and so drops the
				// first item of its reply.
				dealWithDataFromNet(0);
			}		
			needInitialSixListView=false;
		}
		findSixListView.setCanRefresh(true);
		findSixListView.setPullRefreshListener(new FindListView.PullRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh header is closed with the current time before the request is sent,
				// so it does not wait for the reply.
				findSixListView.onRefreshComplete(new Date());
				getInfoForOnePullDown();
			}
			@Override
			public void onLoadMore() {
				// Load-more is marked complete at once, before the page request starts.
				findSixListView.onLoadMoreComplete();
				dealWithDataFromNet(1);
			}
		});		
		findSixListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), CourseDetailsActivity.class);
				// The list position runs one ahead of the arrayList index, so position 1 opens
				// arrayList item 0.
				intent.putExtra("CourseDetailsActivity_tutoId",arrayList.get(position-1).getTutoId());
				intent.putExtra("CourseDetailsActivity_classifyId",arrayList.get(position-1).getClassifyId());
				intent.putExtra("CourseDetailsActivity_name",classifyName);
				// The raw position is kept; onActivityResult subtracts one for arrayList and uses
				// the value directly to find the visible child.
				index=position;
				CourseFragment_six.this.startActivityForResult(intent, 0);
			}
		});
	}
	
	/**
	 * Fetches a page of tutorials starting at lastId and appends it to arrayList. startIndex is the first
	 * reply index copied: 0 for the initial page and 1 for load-more.
	 */
	private void dealWithDataFromNet(final int startIndex) {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
		} else {
			findSixListView.setVisibility(View.VISIBLE);
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			ArrayList<HashMap<String, Object>> tutoRequest = httpParamMethod.getLastListtuto(classifyId,lastId,userId);
			StringArrayAsyncTask async = new StringArrayAsyncTask(getActivity(), CommonVo.class, null, NetUtil.POST_STRING,true) {
				@Override
				public void onPostDataExecute(List<Object> result) {
					// The first reply sets the adapter, even an empty one, before the result is
					// checked; later pages keep it and only notify below, so the list stays put.
					if (findSixListViewAdapter == null) {
						findSixListViewAdapter = new FindListViewAdapter();
						findSixListView.setAdapter(findSixListViewAdapter);
					}
					if (result == null || result.size() == 0) {
						return;
					} 
					CommonVo commonVo = (CommonVo) result.get(0);
					// Only code "2001" carries a page; any other code leaves the list as it is.
					if(commonVo.getCode().equals("2001")){
						if(commonVo.getData()==null)return;
						List<TutoNextRpVo> next=JSON.parseArray(commonVo.getData().toString(),TutoNextRpVo.class);
						if(next==null)return;
						int count=next.size();
						// With size 10, a reply of 10 items turns load-more on and a reply of 7
						// turns it off.
						if(count>=size){
							findSixListView.setCanLoadMore(true);
						}else{
							findSixListView.setCanLoadMore(false);
						}	
						// With startIndex 1 and count 10, indexes 1 to 9 are copied, which adds nine rows.
						for(int i=startIndex;i<count;i++){
							arrayList.add(next.get(i));
						}
						// The last item's id becomes the next cursor; an item with a null id
						// leaves lastId unchanged.
						if(count>0&&next.get(count-1).getTutoId()!=null){
							lastId=next.get(count-1).getTutoId();
						}
						// findSixListViewAdapter is set by now (at the top of this callback at the
						// latest), so this step reaches notifyDataSetChanged.
						if (findSixListViewAdapter == null) {
							findSixListViewAdapter = new FindListViewAdapter();
							findSixListView.setAdapter(findSixListViewAdapter);
						} else {
							findSixListViewAdapter.notifyDataSetChanged();
						}					
					}
				}
			};
			async.execute(tutoRequest);
		}
	}
	
	/**
	 * Hides the list and shows a toast; no request is sent and no retry is scheduled.
	 */
	private void showNetDown() {
		findSixListView.setVisibility(View.GONE);
		Toast.makeText(getActivity(), "当前网络不可用，请先连接Internet！", Toast.LENGTH_SHORT).show();
	}	
	
	//=================点赞====================================
	private void setZan(BaseAdapter adapter,Context context,TutoNextRpVo vo,String vo_tutoId,String userId,String vo_classId,int vo_isBePari){
		// Passes the adapter on as well, so the CourseAction can work with the list that shows the
		// row.
		zanAction.zan(adapter, context, vo, vo_tutoId, userId, vo_classId, vo_isBePari);
	}

	//=========================监听Activity返回的数据===============
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==Activity.RESULT_OK){
			if (requestCode == 0) {
				// Turns the stored list position into an index among the visible children, since
				// getChildAt counts only rows on screen. For example, index 7 with first visible
				// position 4 gives child 3.
				int childIndex=index-findSixListView.getFirstVisiblePosition();
				View v = findSixListView.getChildAt(childIndex);	
				// A row scrolled off screen has no child, so a row made for it takes the changes
				// while arrayList keeps them.
				if(v==null){
					v=findSixListViewAdapter.getView(index-1, null, findSixListView);
				}
				TextView commentText = (TextView) v.findViewById(R.id.tv_comment);
				TextView zanText=(TextView) v.findViewById(R.id.tv_zan);
				ImageView zanIcon=(ImageView)v.findViewById(R.id.iv_zan);
					// comment_size comes back as a string, replaces the shown count unchanged and
					// is stored as the item's count.
					String commentNum = data.getStringExtra("comment_size");
					if(commentNum!=null){
						commentText.setText(commentNum);
						arrayList.get(index-1).setCommentCount(Integer.valueOf(commentNum));
					}
					// pari is -1 when the extra is absent. The count changes only when the
					// returned state differs from the item's isBePari, so a round trip without a
					// change does not count twice.
					int zan = data.getIntExtra("pari", -1);
					if(zan!=-1&&zan!=arrayList.get(index-1).getIsBePari()){
							zan_num=arrayList.get(index-1).getPariCount();
							// 0 clears the like and subtracts one, and 1 sets it and adds one. For
							// example, a count of 12 with pari 1 becomes 13, and both the item and
							// the row text get the new value.
							switch(zan){
							case 0:	
								zanIcon.setImageResource(R.drawable.jiaocheng_xihuan__n_icon);
								zan_num--;
								break;
							case 1:
								zanIcon.setImageResource(R.drawable.jiaocheng_xihuan__y_icon);
								zan_num++;
								break;
							}
							arrayList.get(index-1).setPariCount(zan_num);
							arrayList.get(index-1).setIsBePari(zan);
							zanText.setText(zan_num+"");
					}					
				}else if (requestCode == 1) {	
						// Here index is the adapter position stored by the comment click, so it
						// indexes arrayList directly and is shifted by one for the visible child.
						int childIndex=index-findSixListView.getFirstVisiblePosition()+1;
						View v = findSixListView.getChildAt(childIndex);					
						if(v==null){
							v=findSixListViewAdapter.getView(index, null, findSixListView);
						}
						TextView commentText = (TextView) v.findViewById(R.id.tv_comment);	
						comment_num=arrayList.get(index).getCommentCount();
						// Nothing in this branch reads a count from the result, so the comment
						// count is raised by one locally.
						comment_num++;
						arrayList.get(index).setCommentCount(comment_num);
						commentText.setText(comment_num + "");
				}
		}
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the user on every resume, so a login finished in LoginActivity takes effect
		// when the user returns here.
		userInfo = (UserDetailInfoVo)GetDataInfo.getInfo("userInfo");
		if(userInfo!=null){
			userId=userInfo.getUserId();
		}else{
			userId="-1";
		}
	}
	

	//===============数据显示适配器================================
	private class FindListViewAdapter extends BaseAdapter{
		private LayoutInflater inflater=LayoutInflater.from(getActivity());
		
		
		public FindListViewAdapter() {			
		}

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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder1 holder1=null;
			ViewHolder3 holder3=null;
			ViewHolder4 holder4=null;
			ViewHolder5 holder5=null;
			int type;
			// Picture counts above 5 are capped at 5, which selects the five-picture layout;
			// counts 0 and 2 select the one-picture layout.
			if(arrayList.get(position).getPicCount()>5){
				type=5;
			}else if(arrayList.get(position).getPicCount()==0||arrayList.get(position).getPicCount()==2){
				type=1;
			}else{
				type=arrayList.get(position).getPicCount();
			}
			// picS is a comma-separated list of picture paths. For example, "a.jpg,b.jpg,c.jpg"
			// gives three entries and sets pic to "a.jpg", while a value without commas gives one
			// entry.
			String postpic=arrayList.get(position).getPicS();
			ArrayList<String> picsList=new ArrayList<String>();
			if(postpic!=null&&!postpic.equals("")){
				if(postpic.contains(",")){
					String[] s=postpic.split(",");
					for(int i=0;i<s.length;i++){
						picsList.add(s[i]);
					}
					pic=picsList.get(0);
				}else{
					picsList.add(postpic);
					pic=postpic;
				}
			}
			
			// A row is inflated only when no recycled view is offered, and its holder is stored as
			// the view tag so later reuse skips the findViewById calls.
			if(convertView==null){
				switch(type){				
				case 1:convertView=inflater.inflate(R.layout.course_find_type1, null);
				       holder1=new ViewHolder1();
				       holder1.iv_head=(RoundImageView) convertView.findViewById(R.id.iv_head);
					   holder1.iv_zan=(ImageView) convertView.findViewById(R.id.iv_zan);
					   holder1.iv_comment=(ImageView) convertView.findViewById(R.id.iv_comment);
					   holder1.iv_more=(ImageView) convertView.findViewById(R.id.iv_more);
					   holder1.pic1=(ImageView) convertView.findViewById(R.id.pic);
					   holder1.tv_comment=(TextView) convertView.findViewById(R.id.tv_comment);
					   holder1.tv_conent=(TextView) convertView.findViewById(R.id.tv_conent);
					   holder1.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
					   holder1.tv_step1=(TextView) convertView.findViewById(R.id.tv_step);
					   holder1.tv_zan=(TextView) convertView.findViewById(R.id.tv_zan);
				       convertView.setTag(holder1);
					   break;
				case 3:convertView=inflater.inflate(R.layout.course_find_type3, null);
				       holder3=new ViewHolder3();
				       holder3.iv_head=(RoundImageView) convertView.findViewById(R.id.iv_head);
					   holder3.iv_zan=(ImageView) convertView.findViewById(R.id.iv_zan);
					   holder3.iv_comment=(ImageView) convertView.findViewById(R.id.iv_comment);
					   holder3.iv_more=(ImageView) convertView.findViewById(R.id.iv_more);
					   holder3.pic1=(ImageView) convertView.findViewById(R.id.pic1);
					   holder3.pic2=(ImageView) convertView.findViewById(R.id.pic2);
					   holder3.pic3=(ImageView) convertView.findViewById(R.id.pic3);
					   holder3.tv_comment=(TextView) convertView.findViewById(R.id.tv_comment);
					   holder3.tv_conent=(TextView) convertView.findViewById(R.id.tv_conent);
					   holder3.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
					   holder3.tv_step1=(TextView) convertView.findViewById(R.id.tv_step1);
					   holder3.tv_step2=(TextView) convertView.findViewById(R.id.tv_step2);
					   holder3.tv_step3=(TextView) convertView.findViewById(R.id.tv_step3);
					   holder3.tv_zan=(TextView) convertView.findViewById(R.id.tv_zan);
					   convertView.setTag(holder3);
					   break;
				case 4:convertView=inflater.inflate(R.layout.course_find_type4, null);
				       holder4=new ViewHolder4();
				       holder4.iv_head=(RoundImageView) convertView.findViewById(R.id.iv_head);
					   holder4.iv_zan=(ImageView) convertView.findViewById(R.id.iv_zan);
					   holder4.iv_comment=(ImageView) convertView.findViewById(R.id.iv_comment);
					   holder4.iv_more=(ImageView) convertView.findViewById(R.id.iv_more);
					   holder4.pic1=(ImageView) convertView.findViewById(R.id.pic1);
					   holder4.pic2=(ImageView) convertView.findViewById(R.id.pic2);
					   holder4.pic3=(ImageView) convertView.findViewById(R.id.pic3);
					   holder4.pic4=(ImageView) convertView.findViewById(R.id.pic4);
					   holder4.tv_comment=(TextView) convertView.findViewById(R.id.tv_comment);
					   holder4.tv_conent=(TextView) convertView.findViewById(R.id.tv_conent);
					   holder4.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
					   holder4.tv_step1=(TextView) convertView.findViewById(R.id.tv_step1);
					   holder4.tv_step2=(TextView) convertView.findViewById(R.id.tv_step2);
					   holder4.tv_step3=(TextView) convertView.findViewById(R.id.tv_step3);
					   holder4.tv_step4=(TextView) convertView.findViewById(R.id.tv_step4);
					   holder4.tv_zan=(TextView) convertView.findViewById(R.id.tv_zan);
					   convertView.setTag(holder4);
					   break;
				case 5:convertView=inflater.inflate(R.layout.course_find_type5, null);
				       holder5=new ViewHolder5();
				       holder5.iv_head=(RoundImageView) convertView.findViewById(R.id.iv_head);
					   holder5.iv_zan=(ImageView) convertView.findViewById(R.id.iv_zan);
					   holder5.iv_comment=(ImageView) convertView.findViewById(R.id.iv_comment);
					   holder5.iv_more=(ImageView) convertView.findViewById(R.id.iv_more);
					   holder5.pic1=(ImageView) convertView.findViewById(R.id.pic1);
					   holder5.pic2=(ImageView) convertView.findViewById(R.id.pic2);
					   holder5.pic3=(ImageView) convertView.findViewById(R.id.pic3);
					   holder5.pic4=(ImageView) convertView.findViewById(R.id.pic4);
					   holder5.pic5=(ImageView) convertView.findViewById(R.id.pic5);
					   holder5.tv_comment=(TextView) convertView.findViewById(R.id.tv_comment);
					   holder5.tv_conent=(TextView) convertView.findViewById(R.id.tv_conent);
					   holder5.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
					   holder5.tv_step1=(TextView) convertView.findViewById(R.id.tv_step1);
					   holder5.tv_step2=(TextView) convertView.findViewById(R.id.tv_step2);
					   holder5.tv_step3=(TextView) convertView.findViewById(R.id.tv_step3);
					   holder5.tv_step4=(TextView) convertView.findViewById(R.id.tv_step4);
					   holder5.tv_step5=(TextView) convertView.findViewById(R.id.tv_step5);
					   holder5.tv_zan=(TextView) convertView.findViewById(R.id.tv_zan);
					   convertView.setTag(holder5);
					   break;
				}
			}
			else{
				// A recycled view's tag is cast to the holder of the current type; this depends on
				// the list handing back views of the type getItemViewType reports for that
				// position.
				switch(type){				
				case 1:holder1=(ViewHolder1) convertView.getTag();
					   break;
				case 3:holder3=(ViewHolder3) convertView.getTag();
					   break;
				case 4:holder4=(ViewHolder4) convertView.getTag();
				       break;
				case 5:holder5=(ViewHolder5) convertView.getTag();
				       break;
				}
			}
			
			// Every case fills the step numbers, comment count, title and author, loads the head
			// photo and the pictures from picsList by index, then lets zanAction show the like
			// state and setOn attach the clicks.
			switch(type){
			
			case 1: 
				holder1.tv_step1.setText("1");	
				holder1.tv_comment.setText(arrayList.get(position).getCommentCount()+"");
				holder1.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder1.tv_name.setText(arrayList.get(position).getUserNickname());
				
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+arrayList.get(position).getUserHeadPhoto(), holder1.iv_head,SplashActivity.options_head);  
				SplashActivity.imageLoader.displayImage(picsList.isEmpty()?null:"http://img.handcraft.example/"+picsList.get(0), holder1.pic1,SplashActivity.options_pic_big);  
				// The boolean tells zanAction whether the row's author is the current user.
				zanAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId), arrayList.get(position).getPariCount()+"", holder1.tv_zan, holder1.iv_zan, holder1.iv_more);
				setOn(holder1.iv_zan, holder1.iv_comment, holder1.iv_more, position);
			    break;
			case 3:				
				holder3.tv_step1.setText("1");
				holder3.tv_step2.setText("2");
				holder3.tv_step3.setText("3");
				holder3.tv_comment.setText(arrayList.get(position).getCommentCount()+"");
				holder3.tv_conent.setText(arrayList.get(position).getTutoTitle());
				holder3.tv_name.setText(arrayList.get(position).getUserNickname());
				
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+arrayList.get(position).getUserHeadPhoto(), holder3.iv_head,SplashActivity.options_head);  
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(0), holder3.pic1,SplashActivity.options_pic_big);  
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(1), holder3.pic2,SplashActivity.options_pic_big);  
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(2), holder3.pic3,SplashActivity.options_pic_big);  
			
				zanAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId), arrayList.get(position).getPariCount()+"", holder3.tv_zan, holder3.iv_zan, holder3.iv_more);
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
				
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+arrayList.get(position).getUserHeadPhoto(), holder4.iv_head,SplashActivity.options_head);  
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(0), holder4.pic1,SplashActivity.options_pic_big);  
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(1), holder4.pic2,SplashActivity.options_pic_big);  
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(2), holder4.pic3,SplashActivity.options_pic_big);  
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(3), holder4.pic4,SplashActivity.options_pic_big);  
				
				zanAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId), arrayList.get(position).getPariCount()+"", holder4.tv_zan, holder4.iv_zan, holder4.iv_more);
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
				
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+arrayList.get(position).getUserHeadPhoto(), holder5.iv_head,SplashActivity.options_head);  
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(0), holder5.pic1,SplashActivity.options_pic_big);  
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(1), holder5.pic2,SplashActivity.options_pic_big);  
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(2), holder5.pic3,SplashActivity.options_pic_big);  
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(3), holder5.pic4,SplashActivity.options_pic_big);  
				SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+picsList.get(4), holder5.pic5,SplashActivity.options_pic_big);  
				
				zanAction.setSrc(arrayList.get(position).getIsBePari(), arrayList.get(position).getUserId().equals(userId), arrayList.get(position).getPariCount()+"", holder5.tv_zan, holder5.iv_zan, holder5.iv_more);
				setOn(holder5.iv_zan, holder5.iv_comment, holder5.iv_more, position);
				break;
			}
			return convertView;
		}	
		
		
		@Override
		public int getViewTypeCount() {
			// Returns 6, which covers the types 0 to 5 that getItemViewType can return.
			return type+1;
		}
		@Override
		public int getItemViewType(int position) {
			// more than five pictures share the five-picture layout, and none or two the
			// one-picture layout, as in getView
			if(arrayList.get(position).getPicCount()>type){
				return type;
			}
			if(arrayList.get(position).getPicCount()==0||arrayList.get(position).getPicCount()==2){
				return 1;
			}
			return arrayList.get(position).getPicCount();
		}
		
		//------------文章列表内部-----------------
		private void setOn(ImageView iv_zan,ImageView iv_comment,ImageView iv_more,final int position){	
				iv_zan.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// A userId of "-1" opens LoginActivity instead of sending a like.
						if(userId.equals("-1")){
							Intent intent = new Intent();
							intent.setClass(getActivity(), LoginActivity.class);
							startActivity(intent);
						}else{
							WeakReference<Context> con=new WeakReference<Context>(getActivity());
							// The WeakReference is resolved on the spot, so setZan receives the
							// activity itself, along with the item's current like state.
							setZan(findSixListViewAdapter,con.get(), arrayList.get(position),arrayList.get(position).getTutoId(), userId, arrayList.get(position).getClassifyId(), arrayList.get(position).getIsBePari());
						}
					}			
				});
				iv_comment.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {	
						if(userId.equals("-1")){
							Intent intent = new Intent();
							intent.setClass(getActivity(), LoginActivity.class);
							startActivity(intent);
						}else{				
							Intent intent = new Intent();
							intent.setClass(getActivity(), TutoCommentActivity.class);
							intent.putExtra("classifyId",arrayList.get(position).getClassifyId());
							intent.putExtra("tutoId",arrayList.get(position).getTutoId());
							intent.putExtra("pic",arrayList.get(position).getPicS().split(",")[0]);
							intent.putExtra("text",arrayList.get(position).getTutoTitle()+"");
							// Stores the adapter position; the requestCode 1 branch of
							// onActivityResult uses it without the one-row offset.
							index=position;
							startActivityForResult(intent, 1);
						}
					}
				});
				iv_more.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						String title;
						// A null title is shared as an empty string.
						if(arrayList.get(position).getTutoTitle()!=null){
							title=arrayList.get(position).getTutoTitle();
						}else{
							title="";
						}
						// The share link carries this item's tutoId and the fragment's classifyId,
						// and the text names classifyName.
						new ShareUtil(getActivity(),title,"这是手工Life应用里的["+classifyName+"]牛人写的教程，看了准备也照着做一个！","http://app.handcraft.example/sgapp/share/queryTuto/?tutoId="+arrayList.get(position).getTutoId()+"&classifyId="+classifyId,"",null).showShareMenu("2");
					}
				});
		}
	}
	
	/**
	 * Cached child views for the one-picture row; the holders below add numbered picture and step
	 * views for the three-, four- and five-picture rows.
	 */
	class ViewHolder1{
		private RoundImageView iv_head;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
		private ImageView pic1;
		private TextView tv_comment;
		private TextView tv_conent;
		private TextView tv_name;
		private TextView tv_step1;
		private TextView tv_zan;
	}
	class ViewHolder3{
		private RoundImageView iv_head;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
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
	class ViewHolder4{
		private RoundImageView iv_head;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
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
	class ViewHolder5{
		private RoundImageView iv_head;
		private ImageView iv_zan;
		private ImageView iv_comment;
		private ImageView iv_more;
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
