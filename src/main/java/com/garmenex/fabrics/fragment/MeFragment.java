/*
 * Shows the signed-in user's own profile page: a header with avatar, nickname, signature and five
 * counters, and below it one list that switches between five tabs (0 works, 1 collected diaries, 2
 * collected courses, 3 fans, 4 followed users) held in flag. processLogic reads the stored user,
 * then getInfo loads the header counts and the first page of works; each tab then fetches pages
 * through its own getMy* method, which fills a tab-owned list and adapter on lv_me. Paging state
 * is kept in cursor fields (no_works, no_diary, no_course, lastUserId, lastUserCareId), where -1
 * or null means "start from the first page". Every tab has two clickable labels, one in the
 * scrolling header and a copy in a bar pinned to the fragment layout, and both copies are kept
 * with the same text, colour and listener. loadViewLayout must run before findViewById, because
 * the latter adds the header to the lv_me it finds.
 */
package com.garmenex.fabrics.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranotix.activity.fragment.BaseFragment;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.CourseDetailsActivity;
import com.garmenex.fabrics.DiaryDetails;
import com.garmenex.fabrics.HomepageActivity;
import com.garmenex.fabrics.MsgActivity;
import com.garmenex.fabrics.MySetActivity;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.myView.MeListView;
import com.garmenex.fabrics.myView.NoNetView;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.DiaryListVo;
import com.garmenex.fabrics.vo.TutoListVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;
import com.garmenex.fabrics.vo.UserDiaryListVo;
import com.garmenex.fabrics.vo.UserGeneralInfoListVo;
import com.garmenex.fabrics.vo.UserGeneralInfoVo;
import com.garmenex.fabrics.vo.UserHomeVO;
import com.garmenex.fabrics.vo.UserTutoListVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 我的
 * 
 */
public class MeFragment extends BaseFragment implements android.view.View.OnClickListener {
	/**
	 * The single list for all tabs: it carries the profile header, pull-to-refresh and load-more,
	 * and its adapter is swapped whenever the tab changes.
	 */
	private MeListView lv_me;
	private ImageView iv_msg,iv_set;
	private TextView tv_name;
	private RoundImageView iv_head;
	private TextView tv_qianm;
	/**
	 * Counter labels inside the scrolling header; each shows a number and a label on two lines and
	 * doubles as a tab button.
	 */
	private TextView tv_works;
	private TextView tv_diary;
	private TextView tv_course;
	private TextView tv_fans;
	private TextView tv_care;
	private int type=4;
	private WorksAdapter worksAdapter;
	/**
	 * Header view added to lv_me in findViewById; its rel1 height is measured later to size the
	 * header row.
	 */
	View header;
	/**
	 * Copies of the header counters found in the fragment layout itself; they form the pinned tab
	 * bar that is shown once the header scrolls away.
	 */
	private TextView tv_works_;
	private TextView tv_diary_;
	private TextView tv_course_;
	private TextView tv_fans_;
	private TextView tv_care_;
	private DiaryAdapter diaryAdapter;
	private FansAdapter fansAdapter;
	private CourseAdapter courseAdapter;
	/**
	 * Header block whose height is read 500 ms after the profile loads and handed to
	 * lv_me.setHeight.
	 */
	private RelativeLayout rel1;
	/**
	 * Pinned tab bar from the fragment layout; it shares the id lin2 with the header's bar but
	 * lives in a different view tree.
	 */
	private LinearLayout lin2_;
	private LinearLayout lin2;
	private CareAdapter careAdapter;
	/**
	 * Counts taken from the home response (null becomes 0); a tab whose count is 0 shows its empty
	 * text instead of sending a request, and the first page of a tab overwrites its count with the
	 * list's total.
	 */
	private int worksNum;
	private int collectDiaryCount;
	private int collectTutoCount;
	private int beCareUserCount;
	private int careUserCount;
	/**
	 * Id of the signed-in user, sent as both the viewer and the owner in every list request.
	 */
	private String UserId;
	private UserDetailInfoVo UserInfo;
	/**
	 * Page cursors for works, diaries and courses: -1 asks for the first page, otherwise it holds
	 * getNo() of the last item received.
	 */
	private int no_works=-1;
	private int no_diary=-1;
	private int no_course=-1;
	/**
	 * Cursors for the fans and followed-user lists: null asks for the first page, otherwise it
	 * holds the user id of the last person received.
	 */
	private String lastUserId;
	private String lastUserCareId;
	/**
	 * Index in myCoCourseList of the course opened from the list, used to drop it if the details
	 * screen reports it was uncollected.
	 */
	private int cIndex;
	private int headerHeight;
	/**
	 * Index of the diary or work opened for a result with request code 1, so onActivityResult
	 * knows which entry to remove.
	 */
	private int dIndex;
	/**
	 * Empty-state text shown in place of list rows when a tab has nothing to show.
	 */
	private TextView tv_no;
	@MafIocView(id = R.id.no_net)
	private NoNetView no_net;
	/**
	 * The delete confirmation currently shown for a work; a new dialog is built on every delete
	 * tap.
	 */
	private MenuDialog mDialog;
	/**
	 * Shows or hides the no-network view now and registers its retry callback, which re-reads the
	 * stored user, reloads the profile and re-checks the network.
	 */
	public void noNet()
	{
		isHasNet();
		no_net.onRefreshNet(new NoNetView.onRefreshNet() {
			@Override
			public void onRefresh() {
				UserInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
				UserId = UserInfo.getUserId();
				getInfo();
				isHasNet();
			}
		});
	}
	
	/**
	 * Shows no_net only while NetWorkUtils reports no connection; it is called once at start and
	 * again after each retry.
	 */
	private void isHasNet()
	{
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			no_net.setVisibility(View.VISIBLE);
		} else {
			no_net.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected View loadViewLayout() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me, null);
		lv_me = (MeListView) view.findViewById(R.id.lv_me);
		tv_name = (TextView)view.findViewById(R.id.tv_name);
		iv_msg=(ImageView)view.findViewById(R.id.iv_msg);
		iv_set=(ImageView)view.findViewById(R.id.iv_set);
		tv_no=(TextView)view.findViewById(R.id.tv_no);
		lin2_=(LinearLayout)view.findViewById(R.id.lin2);
		tv_fans_=(TextView)view.findViewById(R.id.tv_fans_);
		tv_care_=(TextView)view.findViewById(R.id.tv_care_);
		tv_works_=(TextView)view.findViewById(R.id.tv_works_);
		tv_diary_=(TextView)view.findViewById(R.id.tv_diary_);
		tv_course_=(TextView)view.findViewById(R.id.tv_course_);
		// Turns on pull-to-refresh; the refresh listener itself is set in setListener.
		lv_me.setCanRefresh(true);
		return view;
	}

	@Override
	protected void findViewById() {
		
		// The header is inflated separately and added to lv_me, so its views scroll with the list
		// rows.
		header = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_head, null);
		iv_head=(RoundImageView)header. findViewById(R.id.iv_head);
		tv_qianm=(TextView) header.findViewById(R.id.tv_qianm);
		tv_fans=(TextView) header.findViewById(R.id.tv_fans);
		tv_care=(TextView) header.findViewById(R.id.tv_care);
		tv_works=(TextView) header.findViewById(R.id.tv_works);
		tv_diary=(TextView) header.findViewById(R.id.tv_diary);
		tv_course=(TextView) header.findViewById(R.id.tv_course);
		lin2=(LinearLayout) header.findViewById(R.id.lin2);
		rel1=(RelativeLayout) header.findViewById(R.id.rel1);
		
		lv_me.addHeaderView(header);
		
		// The list reports a scroll offset y: below -10 the pinned bar is shown and the header bar
		// hidden, at -5 or above the header bar is shown again; in between neither branch runs, so
		// jitter there does not flicker.
		lv_me.setShowHead(new MeListView.ShowHeadListener() {
			@Override
			public void onShow(float y) {
				if(y<-10&&lin2_.getVisibility()!=View.VISIBLE){
					lin2_.setVisibility(View.VISIBLE);
					// INVISIBLE rather than GONE keeps the header bar's space, so the header
					// height does not change while toggling.
					lin2.setVisibility(View.INVISIBLE);
				}else if(y>=-5&&lin2.getVisibility()!=View.VISIBLE){
					lin2_.setVisibility(View.INVISIBLE);
					lin2.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		// Reads the user stored under "userInfo" and keeps its id for all later requests; the
		// profile load starts before the network check is made.
		UserInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		UserId = UserInfo.getUserId();
		getInfo();
		noNet();
	}
	
	/**
	 * Selected tab, 0 to 4 as listed above; it starts at 0 and decides which list load-more,
	 * refresh and onActivityResult act on.
	 */
	private int flag;
	/**获取个人界面信息**/
	private void getInfo()
	{
		// Loads the header from homePageRequest. On a "2001" response with data it fills avatar,
		// name, signature and the five counts, highlights the current tab, and always resets the
		// list to the works tab, fetching its first page when worksNum is above 0.
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> request = httpParamMethod
				.homePageRequest(UserId);

		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null,
				NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				// A null or empty result, any other code, or missing data leaves the header as it
				// was.
				if (result == null||result.size()==0) {
					return;
				}
				CommonVo Co = (CommonVo) result.get(0);
				if (Co.getCode().equals("2001")) {
					if (Co.getData() == null) {
						return;
					}
					UserHomeVO homeRpVo=com.alibaba.fastjson.JSON.parseObject(Co.getData().toString(),
							UserHomeVO.class);
					
					// The avatar address is the base address, the photo name and the
					// ".h128x128.jpg" suffix joined together.
					SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
							+ homeRpVo.getUserHeadPhoto()+".h128x128.jpg",
							iv_head, SplashActivity.options_head);
					tv_name.setText(homeRpVo.getUserNickname());
					tv_qianm.setText(homeRpVo.getSignature());
					// Every count may be missing in the response and then counts as 0, so the
					// labels never show "null".
					worksNum=homeRpVo.getDiaryCountNo()==null?0:homeRpVo.getDiaryCountNo();//作品数量
					collectDiaryCount=homeRpVo.getCollectDiaryCountNo()==null?0:homeRpVo.getCollectDiaryCountNo();//收藏日记数量
					collectTutoCount=homeRpVo.getCollectTutoCountNo()==null?0:homeRpVo.getCollectTutoCountNo();//收藏教程数量
					beCareUserCount=homeRpVo.getBeCareUserCountNo()==null?0:homeRpVo.getBeCareUserCountNo();//粉丝数量
					careUserCount=homeRpVo.getCareUserCountNo()==null?0:homeRpVo.getCareUserCountNo();//关注数量
					
					// Both label sets get the same text so the header and the pinned bar always
					// agree.
					tv_works.setText(worksNum+"\n作品");
					tv_diary.setText(collectDiaryCount+"\n收藏日记");
					tv_course.setText(collectTutoCount+"\n收藏教程");
					tv_fans.setText(beCareUserCount+"\n粉丝");
					tv_care.setText(careUserCount+"\n  关注  ");
					
					tv_works_.setText(worksNum+"\n作品");
					tv_diary_.setText(collectDiaryCount+"\n收藏日记");
					tv_course_.setText(collectTutoCount+"\n收藏教程");
					tv_fans_.setText(beCareUserCount+"\n粉丝");
					tv_care_.setText(careUserCount+"\n  关注  ");
					
					setBottomState(flag);
					
					worksAdapter=new WorksAdapter();
					lv_me.setAdapter(worksAdapter);
					// The works label in the header stays disabled while its first page loads;
					// getMyWorks re-enables the other tabs but not this one.
					tv_works.setEnabled(false);
					if(worksNum>0)
					{
						getMyWorks(no_works,0);
					}else {
						tv_no.setVisibility(View.VISIBLE);
						tv_no.setText("暂无作品");
					}
					
					// The height is read after 500 ms so that the header has been laid out with
					// its new text; reading it at once could give a stale height.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							headerHeight=rel1.getHeight();
							lv_me.setHeight(header,headerHeight);
						}
					}, 500);
				}
			}
		};
		task.execute(request);
	}
	
	/**获取我的作品信息**/
	private void getMyWorks(final int no_works_,final int is)
	{
		tv_no.setVisibility(View.GONE);
		
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> request = httpParamMethod
				.myWorksRequest(UserId,UserId,no_works_);

		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null,
				NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				// Only a load-more call, whose cursor is not -1, has a loading footer to close.
				if(no_works_!=-1){
					lv_me.onLoadMoreComplete();
				}
				if (result == null||result.size()==0) {
					lv_me.setCanLoadMore(false);
					// Any failed or empty reply also turns load-more off, so the list stops asking
					// for further pages.
					setMyWorksClear(is);
				}else {
					CommonVo Co = (CommonVo) result.get(0);
					if (Co.getCode().equals("2001")) {
						if (Co.getData() == null) {
							lv_me.setCanLoadMore(false);
							setMyWorksClear(is);
						}else {
							tv_no.setVisibility(View.GONE);
							UserDiaryListVo diaryListVo_=com.alibaba.fastjson.JSON.parseObject(Co.getData().toString(),
									UserDiaryListVo.class);
							List<DiaryListVo> collecRpVo = diaryListVo_.getList();
							if (collecRpVo != null&&collecRpVo.size()>0) {
								// A page of more than two items allows load-more; for example 3
								// items turn it on and 2 items turn it off.
								if (collecRpVo.size() > 2) {
									lv_me.setCanLoadMore(true);
								} else {
									lv_me.setCanLoadMore(false);
								}
								// The last item's number becomes the cursor the next onLoadMore
								// sends.
								no_works=collecRpVo.get(collecRpVo.size()-1).getNo();
								// A first-page reply replaces the list, refreshes the works count
								// from the total and installs a new adapter; a later page is
								// appended and the existing adapter notified.
								if(no_works_==-1){
									worksNum=diaryListVo_.getTotalCount()==null?0:diaryListVo_.getTotalCount();//作品数量
									tv_works.setText(worksNum+"\n作品");
									tv_works_.setText(worksNum+"\n作品");
									tv_works.setEnabled(false);
									myWorksList=null;
									myWorksList=new ArrayList<DiaryListVo>();
									myWorksList.addAll(collecRpVo);
									
									worksAdapter=new WorksAdapter();
									lv_me.setAdapter(worksAdapter);
								}else {
									myWorksList.addAll(collecRpVo);
									if(worksAdapter!=null){
										worksAdapter.notifyDataSetChanged();
									}else {
										worksAdapter=new WorksAdapter();
										lv_me.setAdapter(worksAdapter);
									}
								}
							}else {
								setMyWorksClear(is);
								lv_me.setCanLoadMore(false);
							}
						}
						
					}else {
						// A reply with another code changes no items, only stops further paging.
						lv_me.setCanLoadMore(false);
					}
				}
				// After 500 ms the other header tabs and all pinned copies are enabled again; the
				// header copy of the works tab stays disabled, so a second tap on it is ignored.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_fans.setEnabled(true);
						tv_diary.setEnabled(true);
						tv_care.setEnabled(true);
						tv_course.setEnabled(true);
						setClickTrue();
					}
				}, 500);
			}
		};
		task.execute(request);
	}
	
	/**
	 * Empties the works tab only for a first-page load (is 0): clears the list, installs a fresh
	 * adapter and shows the empty text; for load-more it does nothing.
	 */
	private void setMyWorksClear(int is)
	{
		if(is==0){
			if(myWorksList!=null){
				myWorksList.clear();
			}
			worksAdapter=new WorksAdapter();
			lv_me.setAdapter(worksAdapter);
			
			tv_no.setText("暂无作品");
			tv_no.setVisibility(View.VISIBLE);
		}
	}
	
	/** 我的作品的容器 **/
	private List<DiaryListVo> myWorksList;
	
	/**获取我收藏的日记信息**/
	private void getMyDiary(final int no_diray_,final int is)
	{
		tv_no.setVisibility(View.GONE);
		
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> request = httpParamMethod
				.myCollectDiaryRequest(UserId,UserId,no_diray_);
		
		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null,
				NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				// A load-more call closes the list's loading footer before the reply is examined.
				if(no_diray_!=-1){
					lv_me.onLoadMoreComplete();
				}
				if (result == null||result.size()==0) {
					lv_me.setCanLoadMore(false);
					setMyDiaryClear(is);
				}else {
					CommonVo Co = (CommonVo) result.get(0);
					if (Co.getCode().equals("2001")) {
						if (Co.getData() == null) {
							lv_me.setCanLoadMore(false);
							
							setMyDiaryClear(is);
						}else {
							UserDiaryListVo diaryListVo_=com.alibaba.fastjson.JSON.parseObject(Co.getData().toString(),
									UserDiaryListVo.class);
							List<DiaryListVo> collecRpVo = diaryListVo_.getList();//新 更新数据
							
							if (collecRpVo != null&&collecRpVo.size()>0) {
								if (collecRpVo.size() > 2) {
									lv_me.setCanLoadMore(true);
								} else {
									lv_me.setCanLoadMore(false);
								}
								// The next page continues after this diary's number.
								no_diary=collecRpVo.get(collecRpVo.size()-1).getNo();
								
								// The first page replaces the list and updates the collected-diary
								// count in both label sets.
								if(no_diray_==-1){
									
									collectDiaryCount=diaryListVo_.getTotalCount()==null?0:diaryListVo_.getTotalCount();//收藏日记数量
									tv_diary.setText(collectDiaryCount+"\n收藏日记");
									tv_diary_.setText(collectDiaryCount+"\n收藏日记");
									
									myCoDiaryList=null;
									myCoDiaryList=new ArrayList<DiaryListVo>();
									myCoDiaryList.addAll(collecRpVo);
									
									diaryAdapter=new DiaryAdapter();
									lv_me.setAdapter(diaryAdapter);
								}else {
									myCoDiaryList.addAll(collecRpVo);
									if(diaryAdapter!=null){
										diaryAdapter.notifyDataSetChanged();
									}else {
										diaryAdapter=new DiaryAdapter();
										lv_me.setAdapter(diaryAdapter);
									}
								}
							}else {
								lv_me.setCanLoadMore(false);
								setMyDiaryClear(is);
							}
						}
					}else {
						lv_me.setCanLoadMore(false);
					}
				}
				// After 500 ms every header tab except the diary one is re-enabled, plus all
				// pinned copies.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_works.setEnabled(true);
						tv_fans.setEnabled(true);
						tv_care.setEnabled(true);
						tv_course.setEnabled(true);
						setClickTrue();
					}
				}, 500);
			}
		};
		task.execute(request);
	}
	
	/**
	 * Clears the diary tab and shows its empty text only when is is 0; a load-more reply never
	 * clears items already shown.
	 */
	private void setMyDiaryClear(int is)
	{
		if(is==0){
			if(myCoDiaryList!=null){
				myCoDiaryList.clear();
			}
			diaryAdapter=new DiaryAdapter();
			lv_me.setAdapter(diaryAdapter);
			
			tv_no.setText("暂无收藏日记");
			tv_no.setVisibility(View.VISIBLE);
		}
	}
	
	/**获取我的收藏教程信息**/
	private void getMyCourse(final int no_course_,final int is)
	{
		tv_no.setVisibility(View.GONE);
		
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> request = httpParamMethod
				.myCollectcourseRequest(UserId,UserId,no_course_);

		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null,
				NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				if(no_course_!=-1){
					lv_me.onLoadMoreComplete();
				}
				if (result == null||result.size()==0) {
					lv_me.setCanLoadMore(false);
					setMyCourseClear(is);
				}else {
					CommonVo Co = (CommonVo) result.get(0);
					if (Co.getCode().equals("2001")) {
						if (Co.getData() == null) {
							lv_me.setCanLoadMore(false);
							setMyCourseClear(is);
						}else {
							UserTutoListVo diaryListVo_=com.alibaba.fastjson.JSON.parseObject(Co.getData().toString(),
									UserTutoListVo.class);
							List<TutoListVo> collecRpVo = diaryListVo_.getList();
							if (collecRpVo != null&&collecRpVo.size()>0) {
								if (collecRpVo.size() > 2) {
									lv_me.setCanLoadMore(true);
								} else {
									lv_me.setCanLoadMore(false);
								}
								// The course cursor is taken from the last course's number.
								no_course=collecRpVo.get(collecRpVo.size()-1).getNo();
								
								// On the first page the collected-course count comes from the
								// list's total, not from the home response.
								if(no_course_==-1){
									collectTutoCount=diaryListVo_.getTotalCount()==null?0:diaryListVo_.getTotalCount();//收藏教程数量
									tv_course.setText(collectTutoCount+"\n收藏教程");
									tv_course_.setText(collectTutoCount+"\n收藏教程");
									
									myCoCourseList=null;
									myCoCourseList=new ArrayList<TutoListVo>();
									myCoCourseList.addAll(collecRpVo);
									
									courseAdapter=new CourseAdapter();
									lv_me.setAdapter(courseAdapter);
								}else {
									myCoCourseList.addAll(collecRpVo);
									if(courseAdapter!=null){
										courseAdapter.notifyDataSetChanged();
									}else {
										courseAdapter=new CourseAdapter();
										lv_me.setAdapter(courseAdapter);
									}
								}
							}else {
								lv_me.setCanLoadMore(false);
								setMyCourseClear(is);
							}
						}
					}else {
						lv_me.setCanLoadMore(false);
					}
				}
				// After 500 ms every header tab except the course one is re-enabled, plus all
				// pinned copies.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_works.setEnabled(true);
						tv_diary.setEnabled(true);
						tv_care.setEnabled(true);
						tv_fans.setEnabled(true);
						setClickTrue();
					}
				}, 500);
			}
		};
		task.execute(request);
	}
	
	/**
	 * Empties the course list and shows its empty text, again only for a first-page call.
	 */
	private void setMyCourseClear(int is)
	{
		if(is==0){
			if(myCoCourseList!=null){
				myCoCourseList.clear();
			}
			courseAdapter=new CourseAdapter();
			lv_me.setAdapter(courseAdapter);
			
			tv_no.setText("暂无收藏教程");
			tv_no.setVisibility(View.VISIBLE);
		}
	}
	
	/** 我收藏教程的容器 **/
	private List<TutoListVo> myCoCourseList;
	/** 我收藏日记的容器 **/
	private List<DiaryListVo> myCoDiaryList;
	
	/**获取我粉丝信息**/
	private void getMyFans(final int no_fans_,final int is)
	{
		tv_no.setVisibility(View.GONE);
		
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> request = httpParamMethod
				.myFansRequest(UserId,UserId,lastUserId);
		
		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null,
				NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				if(no_fans_!=-1){
					lv_me.onLoadMoreComplete();
				}
				if (result == null||result.size()==0) {
					lv_me.setCanLoadMore(false);
					setFansClear(is);
				}else {
					CommonVo Co = (CommonVo) result.get(0);
					if (Co.getCode().equals("2001")) {
						if (Co.getData() == null) {
							lv_me.setCanLoadMore(false);
							setFansClear(is);
						}else {
							tv_no.setVisibility(View.GONE);
							UserGeneralInfoListVo diaryListVo_=com.alibaba.fastjson.JSON.parseObject(Co.getData().toString(),
									UserGeneralInfoListVo.class);
							List<UserGeneralInfoVo> collecRpVo = diaryListVo_.getList();
							if (collecRpVo != null&&collecRpVo.size()>0) {
								if (collecRpVo.size() > 2) {
									lv_me.setCanLoadMore(true);
								} else {
									lv_me.setCanLoadMore(false);
								}
								// The last fan's user id becomes the cursor for the next page.
								lastUserId=collecRpVo.get(collecRpVo.size()-1).getUserId();
								// A first page replaces myFansList and refreshes the fan count
								// from the total.
								if(no_fans_==-1){
									beCareUserCount=diaryListVo_.getTotalCount()==null?0:diaryListVo_.getTotalCount();//粉丝数量
									tv_fans.setText(beCareUserCount+"\n粉丝");
									tv_fans_.setText(beCareUserCount+"\n粉丝");
									
									myFansList=null;
									myFansList=new ArrayList<UserGeneralInfoVo>();
									myFansList.addAll(collecRpVo);
									
									fansAdapter=new FansAdapter();
									lv_me.setAdapter(fansAdapter);
								}else {
									myFansList.addAll(collecRpVo);
									if(fansAdapter!=null){
										fansAdapter.notifyDataSetChanged();
									}else {
										fansAdapter=new FansAdapter();
										lv_me.setAdapter(fansAdapter);
									}
								}
							}else {
								setFansClear(is);
								lv_me.setCanLoadMore(false);
							}
						}
					}else {
						lv_me.setCanLoadMore(false);
					}
				}
				// After 500 ms every header tab except the fans one is re-enabled, plus all pinned
				// copies.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_works.setEnabled(true);
						tv_diary.setEnabled(true);
						tv_care.setEnabled(true);
						tv_course.setEnabled(true);
						setClickTrue();
					}
				}, 500);
			}
		};
		task.execute(request);
	}
	
	/**
	 * Empties the fans list and shows its empty text, only when is is 0.
	 */
	private void setFansClear(int is)
	{
		if(is==0){
			if(myFansList!=null){
				myFansList.clear();
			}
			fansAdapter=new FansAdapter();
			lv_me.setAdapter(fansAdapter);
			
			tv_no.setText("这里还没有粉丝");
			tv_no.setVisibility(View.VISIBLE);
		}
	}
	
	/** 我粉丝的容器 **/
	private List<UserGeneralInfoVo> myFansList;
	/** 我关注的人的容器 **/
	private List<UserGeneralInfoVo> myCareList;
	
	/**获取我关注的人的信息**/
	private void getMyCare(final int no_care_,final int is)
	{
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> request = httpParamMethod
				.myCareRequest(UserId,UserId,lastUserCareId);
		
		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null,
				NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				if(no_care_!=-1){
					lv_me.onLoadMoreComplete();
				}
				if (result == null||result.size()==0) {
					lv_me.setCanLoadMore(false);
					setCareClear(is);
				}else {
					CommonVo Co = (CommonVo) result.get(0);
					if (Co.getCode().equals("2001")) {
						if (Co.getData() == null) {
							lv_me.setCanLoadMore(false);
							setCareClear(is);
						}else {
							tv_no.setVisibility(View.GONE);
							UserGeneralInfoListVo diaryListVo_=com.alibaba.fastjson.JSON.parseObject(Co.getData().toString(),
									UserGeneralInfoListVo.class);
							List<UserGeneralInfoVo> collecRpVo = diaryListVo_.getList();
							if (collecRpVo != null&&collecRpVo.size()>0) {
								if (collecRpVo.size() > 2) {
									lv_me.setCanLoadMore(true);
								} else {
									lv_me.setCanLoadMore(false);
								}
								// The last followed user's id is the cursor for the next page.
								lastUserCareId=collecRpVo.get(collecRpVo.size()-1).getUserId();
								// A first page replaces myCareList and refreshes the followed
								// count from the total.
								if(no_care_==-1){
									careUserCount=diaryListVo_.getTotalCount()==null?0:diaryListVo_.getTotalCount();//关注数量
									tv_care.setText(careUserCount+"\n关注");
									tv_care_.setText(careUserCount+"\n关注");
									
									myCareList=null;
									myCareList=new ArrayList<UserGeneralInfoVo>();
									myCareList.addAll(collecRpVo);
									
									careAdapter=new CareAdapter();
									lv_me.setAdapter(careAdapter);
								}else {
									myCareList.addAll(collecRpVo);
									if(careAdapter!=null){
										careAdapter.notifyDataSetChanged();
									}else {
										careAdapter=new CareAdapter();
										lv_me.setAdapter(careAdapter);
									}
								}
							}else {
								setCareClear(is);
								lv_me.setCanLoadMore(false);
							}
						}
					}else {
						lv_me.setCanLoadMore(false);
					}
				}
				// After 500 ms every header tab except the followed one is re-enabled, plus all
				// pinned copies.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_works.setEnabled(true);
						tv_diary.setEnabled(true);
						tv_fans.setEnabled(true);
						tv_course.setEnabled(true);
						setClickTrue();
					}
				}, 500);
			}
		};
		task.execute(request);
	}
	
	/**
	 * Empties the followed list and shows its empty text, only when is is 0.
	 */
	private void setCareClear(int is)
	{
		if(is==0){
			if(myCareList!=null){
				myCareList.clear();
			}
			careAdapter=new CareAdapter();
			lv_me.setAdapter(careAdapter);
			
			tv_no.setText("这里还没有关注的人");
			tv_no.setVisibility(View.VISIBLE);
		}
	}
	
	/**关注的方法**/
	private void setCare(final int type,final int index, final TextView tv1_care, String careUserId,String beCareUserId, final int sign) {
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> request = httpParamMethod.setCare(careUserId, beCareUserId,sign);
		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null,NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result == null||result.size()==0) {
					return;
				}
				CommonVo co = (CommonVo) result.get(0);
				// The count and the entry are changed only after a "2001" reply; a failed call
				// leaves the screen as it was.
				if (co.getCode().equals("2001")) {
					if(type==4){
						if(sign==0){
							// Following a fan changes one's own following count: 10 becomes 11
							// after a follow (sign 0) or 9 after an unfollow (sign 1).
							careUserCount=careUserCount+1;
						}else {
							careUserCount=careUserCount-1;
						}
						// The entry's flag becomes 1 after a follow and 0 after an unfollow, so
						// the next bind shows the other button and sends the opposite sign.
						myFansList.get(index).setIsBeCare(sign==0?1:0);
						tv_care.setText(careUserCount+"\n  关注  ");
						tv_care_.setText(careUserCount+"\n  关注  ");
						fansAdapter.notifyDataSetChanged();
						
					}else if(type==5){
						if(sign==0){
							careUserCount=careUserCount+1;
						}else {
							careUserCount=careUserCount-1;
						}
						myCareList.get(index).setIsBeCare(sign==0?1:0);
						tv_care.setText(careUserCount+"\n  关注  ");
						tv_care_.setText(careUserCount+"\n  关注  ");
						careAdapter.notifyDataSetChanged();
					}
				}
			}
			};
			task.execute(request);
		}
	
	/**删除作品的方法**/
	private void delWorks(String userId, String id, final int index) {
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		ArrayList<HashMap<String, Object>> request = httpParamMethod.getDelDiary(userId, id);
		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null,NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result == null||result.size()==0) {
					return;
				}
				CommonVo co = (CommonVo) result.get(0);
				if (co.getCode().equals("2001")) {
					myWorksList.remove(index);
					worksAdapter.notifyDataSetChanged();
				}
			}
			};
			task.execute(request);
		}
	
	/**
	 * Sets the enabled state of all ten tab labels at once; tabs call it with false before a
	 * request so no other tab can be picked until the reply arrives, and with true when they only
	 * show an empty state.
	 */
	private void setClickEnabled(boolean b)
	{
		tv_works.setEnabled(b);
		tv_diary.setEnabled(b);
		tv_course.setEnabled(b);
		tv_fans.setEnabled(b);
		tv_care.setEnabled(b);
		
		tv_works_.setEnabled(b);
		tv_diary_.setEnabled(b);
		tv_course_.setEnabled(b);
		tv_fans_.setEnabled(b);
		tv_care_.setEnabled(b);
	}
	
	/**
	 * Enables only the pinned copies; the header copies are re-enabled one by one by each load's
	 * delayed block.
	 */
	private void setClickTrue()
	{
		tv_works_.setEnabled(true);
		tv_diary_.setEnabled(true);
		tv_course_.setEnabled(true);
		tv_fans_.setEnabled(true);
		tv_care_.setEnabled(true);
	}

	@Override
	protected void setListener() {
		tv_works.setOnClickListener(this);
		tv_works_.setOnClickListener(this);
		
		tv_diary.setOnClickListener(this);
		tv_diary_.setOnClickListener(this);
		
		tv_course.setOnClickListener(this);
		tv_course_.setOnClickListener(this);
		
		tv_fans.setOnClickListener(this);
		tv_fans_.setOnClickListener(this);
		
		tv_care.setOnClickListener(this);
		tv_care_.setOnClickListener(this);
		
		iv_msg.setOnClickListener(this);
		iv_set.setOnClickListener(this);
		
		lv_me.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the course tab opens details from a list row; the two-per-row tabs use
				// listeners on the cells. The code treats positions 0 and 1 as non-course rows, so
				// position 4 opens course index 2.
				if(flag==2&&position>1){
					Intent intent=new Intent();
					intent.setClass(getActivity(), CourseDetailsActivity.class);
					intent.putExtra("CourseDetailsActivity_tutoId", myCoCourseList.get(position-2).getId());
					intent.putExtra("CourseDetailsActivity_classifyId", myCoCourseList.get(position-2).getTutoCategoryId());
					cIndex=position-2;
					// Request code 0 marks a course result for onActivityResult.
					startActivityForResult(intent, 0);
				}
			}
		});
		
		lv_me.setPullRefreshListener(new MeListView.PullRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh indicator is closed at once; the reload runs without it.
				lv_me.onRefreshComplete(null);
				
				// All cursors are reset so that the reload below starts from the first page of its
				// tab.
				no_works=-1;
				no_diary=-1;
				no_course=-1;
				lastUserId=null;
				lastUserCareId=null;
				
				// Reloads only the current tab, using the same rule as a tab tap: a count of 0
				// shows the empty text without a request.
				switch (flag) {
				case 0:
					if(worksNum==0){
						setClickEnabled(true);
						setMyWorksClear(0);
						lv_me.setCanLoadMore(false);
					}else {
						setClickEnabled(false);
						getMyWorks(-1, 0);
					}
					break;
				case 1:
					if(collectDiaryCount==0){
						setClickEnabled(true);
						setMyDiaryClear(0);
						lv_me.setCanLoadMore(false);
					}else {
						setClickEnabled(false);
						getMyDiary(-1, 0);
					}
					break;
				case 2:
					if(collectTutoCount==0){
						setClickEnabled(true);
						setMyCourseClear(0);
						lv_me.setCanLoadMore(false);
					}else {
						setClickEnabled(false);
						getMyCourse(-1, 0);
					}
					break;
				case 3:
					if(beCareUserCount==0){
						setClickEnabled(true);
						setFansClear(0);
						lv_me.setCanLoadMore(false);
					}else {
						setClickEnabled(false);
						getMyFans(-1, 0);
					}
					break;
				case 4:
					if(careUserCount==0){
						setClickEnabled(true);
						setCareClear(0);
						lv_me.setCanLoadMore(false);
					}else {
						setClickEnabled(false);
						getMyCare(-1, 0);
					}
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onLoadMore() {
				// Asks for the page after the current cursor with is 1, so an empty reply keeps
				// the items already shown; fans and followed users pass 0 and rely on their stored
				// last user id.
				switch (flag) {
				case 0:
					getMyWorks(no_works, 1);
					break;
				case 1:
					getMyDiary(no_diary, 1);
					break;
				case 2:
					getMyCourse(no_course, 1);
					break;
				case 3:
					getMyFans(0, 1);
					break;
				case 4:
					getMyCare(0, 1);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A tab tap selects the tab, highlights it, resets its cursor and either shows the empty
		// text (count 0) or disables all tabs and loads the first page.
		switch (v.getId()) {
		case R.id.tv_works_:
		case R.id.tv_works:
			flag=0;
			setBottomState(flag);
			no_works=-1;
			if(worksNum==0){
				setClickEnabled(true);
				setMyWorksClear(0);
				lv_me.setCanLoadMore(false);
			}else {
				setClickEnabled(false);
				getMyWorks(-1, 0);
			}
			break;
		case R.id.tv_diary_:
		case R.id.tv_diary:
			no_diary=-1;
			flag=1;
			setBottomState(flag);
			if(collectDiaryCount==0){
				setClickEnabled(true);
				setMyDiaryClear(0);
				lv_me.setCanLoadMore(false);
			}else {
				setClickEnabled(false);
				getMyDiary(-1, 0);
			}
			break;
		case R.id.tv_course_:
		case R.id.tv_course:
			flag=2;
			no_course=-1;
			setBottomState(flag);
			if(collectTutoCount==0){
				setClickEnabled(true);
				setMyCourseClear(0);
				lv_me.setCanLoadMore(false);
			}else {
				setClickEnabled(false);
				getMyCourse(-1, 0);
			}
			break;
		case R.id.tv_fans_:
		case R.id.tv_fans:
			lastUserId=null;
			flag=3;
			setBottomState(flag);
			if(beCareUserCount==0){
				setClickEnabled(true);
				setFansClear(0);
				lv_me.setCanLoadMore(false);
			}else {
				setClickEnabled(false);
				getMyFans(-1, 0);
			}
			break;
		case R.id.tv_care_:
		case R.id.tv_care:
			flag=4;
			lastUserCareId=null;
			setBottomState(flag);
			if(careUserCount==0){
				setClickEnabled(true);
				setCareClear(0);
				lv_me.setCanLoadMore(false);
			}else {
				setClickEnabled(false);
				getMyCare(-1, 0);
			}
			break;
		// The message and settings icons only open their screens and do not change the tab.
		case R.id.iv_msg:
			Intent intent=new Intent(getActivity(),MsgActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_set:
			Intent intent_=new Intent(getActivity(),MySetActivity.class);
			startActivity(intent_);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets all ten labels to 0xffAAB2DB, then paints the selected tab's two labels 0xffFAAB64; a
	 * flag outside 0 to 4 leaves no tab highlighted.
	 */
	private void setBottomState(int flag_) {
		tv_works_.setTextColor(0xffAAB2DB);
		tv_works.setTextColor(0xffAAB2DB);
		tv_diary.setTextColor(0xffAAB2DB);
		tv_diary_.setTextColor(0xffAAB2DB);
		tv_course.setTextColor(0xffAAB2DB);
		tv_course_.setTextColor(0xffAAB2DB);
		tv_fans.setTextColor(0xffAAB2DB);
		tv_fans_.setTextColor(0xffAAB2DB);
		tv_care.setTextColor(0xffAAB2DB);
		tv_care_.setTextColor(0xffAAB2DB);

		switch (flag_) {
		case 0:
			tv_works_.setTextColor(0xffFAAB64);
			tv_works.setTextColor(0xffFAAB64);
			break;
		case 1:
			tv_diary.setTextColor(0xffFAAB64);
			tv_diary_.setTextColor(0xffFAAB64);
			break;
		case 2:
			tv_course.setTextColor(0xffFAAB64);
			tv_course_.setTextColor(0xffFAAB64);
			break;
		case 3:
			tv_fans.setTextColor(0xffFAAB64);
			tv_fans_.setTextColor(0xffFAAB64);
			break;
		case 4:
			tv_care.setTextColor(0xffFAAB64);
			tv_care_.setTextColor(0xffFAAB64);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results returned with Activity.RESULT_OK (-1) are handled.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// Request 0 comes from a course row; a "collect" extra of 0 while the course tab is still
		// open removes the course at cIndex from the list.
		if (requestCode == 0) {
			int collect=data.getIntExtra("collect", -1);
			if (flag == 2&&collect==0) {
				if(myCoCourseList!=null&&courseAdapter!=null){
					myCoCourseList.remove(cIndex);
					courseAdapter.notifyDataSetChanged();
				}
			}
		}else if (requestCode == 1) {
			int collect=data.getIntExtra("collect", -1);
			if (flag == 1&&collect==0) {
				if(myCoDiaryList!=null&&diaryAdapter!=null){
					myCoDiaryList.remove(dIndex);
					diaryAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			onPause();
		}else {
			onResume();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Shows followed users two to a row; the follow buttons call setCare with type 5.
	 */
	class CareAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Rows are the item count divided by two, rounded up: 5 users give 3 rows, 4 users
			// give 2.
			return myCareList==null?0:myCareList.size()%2==0?myCareList.size()/2:myCareList.size()/2+1;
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
		public View getView(final int position, View view, ViewGroup parent) {
			// The holder is built once per inflated row and reused when the list recycles the
			// view.
			final FansHolder holder;
			if (view == null) {
				holder = new FansHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.fans_item, parent, false);
				holder.rel1 = (RelativeLayout) view.findViewById(R.id.rel1);
				holder.iv1_head = (RoundImageView) view.findViewById(R.id.iv1_head);
				holder.tv1_name = (TextView) view.findViewById(R.id.tv1_name);
				holder.tv1_care = (TextView) view.findViewById(R.id.tv1_care);
				holder.tv1_sign = (TextView) view.findViewById(R.id.tv1_sign);
				
				
				holder.rel2 = (RelativeLayout) view.findViewById(R.id.rel2);
				holder.iv2_head = (RoundImageView) view.findViewById(R.id.iv2_head);
				holder.tv2_name = (TextView) view.findViewById(R.id.tv2_name);
				holder.tv2_care = (TextView) view.findViewById(R.id.tv2_care);
				holder.tv2_sign = (TextView) view.findViewById(R.id.tv2_sign);

				view.setTag(holder);
			} else {
				holder = (FansHolder) view.getTag();
			}
			
			// The last row holds one user when the list size is odd: with 5 users, position 2
			// gives 2*2+1 = 5, so only index 4 is shown and the second cell is hidden.
			if(position*2+1==myCareList.size()){
				// INVISIBLE keeps the empty cell's space so the single cell keeps its width.
				holder.rel2.setVisibility(View.INVISIBLE);
				
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ myCareList.get(position*2).getUserHeadPhoto()+".h128x128.jpg",
						holder.iv1_head, SplashActivity.options_head);
				
				holder.tv1_name.setText(myCareList.get(position*2).getUserNickname());
				holder.tv1_sign.setText(myCareList.get(position*2).getSignature());
				// An entry with flag 0 shows the follow button and sends sign 0; any other value
				// shows the followed button and sends sign 1.
				if(myCareList.get(position*2).getIsBeCare()==0){
					holder.tv1_care.setText("  关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
					// Listeners are set on every bind because a recycled row may have shown
					// different users before.
					holder.tv1_care.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(5,position*2, holder.tv1_care,UserId, myCareList.get(position*2).getUserId(), 0);
						}
					});
				}else {
					holder.tv1_care.setText("  已关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
					holder.tv1_care.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(5,position*2, holder.tv1_care,UserId, myCareList.get(position*2).getUserId(), 1);
						}
					});
				}
				
				// Tapping the cell opens that user's home page with the user id as extra.
				holder.rel1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(getActivity(),HomepageActivity.class);
						intent.putExtra("HomepageActivity",myCareList.get(position*2).getUserId());
						startActivity(intent);
					}
				});
				
			}else {
				// A full row makes the second cell visible again, since a recycled view may come
				// from a single-user row.
				holder.rel2.setVisibility(View.VISIBLE);
				
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ myCareList.get(position*2).getUserHeadPhoto()+".h128x128.jpg",
						holder.iv1_head, SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ myCareList.get(position*2+1).getUserHeadPhoto()+".h128x128.jpg",
						holder.iv2_head, SplashActivity.options_head);
				holder.tv1_name.setText(myCareList.get(position*2).getUserNickname());
				holder.tv2_name.setText(myCareList.get(position*2+1).getUserNickname());
				holder.tv1_sign.setText(myCareList.get(position*2).getSignature());
				holder.tv2_sign.setText(myCareList.get(position*2+1).getSignature());
				
				if(myCareList.get(position*2).getIsBeCare()==0){
					holder.tv1_care.setText("  关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
					holder.tv1_care.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(5,position*2, holder.tv1_care,UserId, myCareList.get(position*2).getUserId(), 0);
						}
					});
				}else {
					holder.tv1_care.setText("  已关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
					holder.tv1_care.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(5,position*2, holder.tv1_care,UserId, myCareList.get(position*2).getUserId(), 1);
						}
					});
				}
				
				if(myCareList.get(position*2+1).getIsBeCare()==0){
					holder.tv2_care.setText("  关注  ");
					holder.tv2_care.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
					holder.tv2_care.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(5,position*2+1, holder.tv2_care,UserId, myCareList.get(position*2+1).getUserId(), 0);
						}
					});
				}else {
					holder.tv2_care.setText("  已关注  ");
					holder.tv2_care.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
					holder.tv2_care.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(5,position*2+1, holder.tv2_care,UserId, myCareList.get(position*2+1).getUserId(), 1);
						}
					});
				}
				holder.rel1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(getActivity(),HomepageActivity.class);
						intent.putExtra("HomepageActivity",myCareList.get(position*2).getUserId());
						startActivity(intent);
					}
				});
				holder.rel2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(getActivity(),HomepageActivity.class);
						intent.putExtra("HomepageActivity",myCareList.get(position*2+1).getUserId());
						startActivity(intent);
					}
				});
			}

			return view;
		}
	}
	
	/**
	 * Shows collected diary pictures two to a row; a tap opens the diary details for a result with
	 * request code 1 and records the entry in dIndex.
	 */
	class DiaryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Rows are half the diary count rounded up, as in CareAdapter.
			return myCoDiaryList==null?0:myCoDiaryList.size()%2==0?myCoDiaryList.size()/2:myCoDiaryList.size()/2+1;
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
			// Reuses WorksHolder but fills only the two images; the delete buttons stay null here.
			final WorksHolder holder;
			if (convertView == null) {
				holder = new WorksHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.co_diary_item, parent, false);

				holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
				holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
				
				convertView.setTag(holder);
			} else {
				holder = (WorksHolder) convertView.getTag();
			}
			
			// An odd count leaves one picture in the last row, and the second image is hidden.
			if(position*2+1==myCoDiaryList.size()){
				// The picture address is the base address followed by the diary's picUrl.
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ myCoDiaryList.get(position*2).getPicUrl(), holder.iv1,
						SplashActivity.options_pic_middle);
				holder.iv2.setVisibility(View.INVISIBLE);
				
				holder.iv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent inte = new Intent(getActivity(), DiaryDetails.class);
						inte.putExtra("DiaryDetails", myCoDiaryList.get(position*2).getId());
						// Records which diary was opened so onActivityResult can remove it if it
						// is uncollected there.
						dIndex=position*2;
						startActivityForResult(inte, 1);
						
					}
				});
				
			}else {
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ myCoDiaryList.get(position*2).getPicUrl(), holder.iv1,
						SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ myCoDiaryList.get(position*2+1).getPicUrl(), holder.iv2,
						SplashActivity.options_pic_middle);
				// Shown again on a full row because a recycled view may have hidden it.
				holder.iv2.setVisibility(View.VISIBLE);
				
				holder.iv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent inte = new Intent(getActivity(), DiaryDetails.class);
						inte.putExtra("DiaryDetails", myCoDiaryList.get(position*2).getId());
						dIndex=position*2;
						startActivityForResult(inte, 1);
						
					}
				});
				holder.iv2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent inte = new Intent(getActivity(), DiaryDetails.class);
						inte.putExtra("DiaryDetails", myCoDiaryList.get(position*2+1).getId());
						dIndex=position*2+1;
						startActivityForResult(inte, 1);
						
					}
				});
			}

			return convertView;
		}
	}
	
	/**
	 * Shows collected courses one per row, laying out up to five step pictures in a layout chosen
	 * by the picture count.
	 */
	class CourseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per course, unlike the other tabs.
			return myCoCourseList==null?0:myCoCourseList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private LayoutInflater inflater;
		 
		/**
		 * The inflater is taken once, when the adapter is created.
		 */
		public CourseAdapter() {
			inflater = LayoutInflater.from(getActivity());
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// type_ is the picture count capped at 5: a course with 7 pictures uses the
			// five-picture layout, one with 3 uses the three-picture one.
			int type_=0;
			if(myCoCourseList.get(position).getPicCount()>5){
				type_=5;
			}else {
				type_=myCoCourseList.get(position).getPicCount();
			}
			
			// picS holds the picture names separated by commas, for example "a,b,c" gives three
			// entries; an empty or null string gives none.
			String postpic = myCoCourseList.get(position).getPicS();  
			final ArrayList<String> picsList = new ArrayList<String>();
			
			if(postpic != null&&!postpic.equals("")){
				if(!postpic.contains(",")){
					picsList.add(postpic);
				}else {
					String[] s = postpic.split(",");
			        for (int i = 0; i < s.length; i++) {
			        	picsList.add(s[i]);
			        }
				}
			}
			
			final ViewHolder5 holder5_; 
			 if (convertView == null)
			 { 
				 // Every row inflates the same layout, which holds all four variants; the switch
				 // below shows one of them.
				 convertView = inflater.inflate(R.layout.co_course_item5, null);
				 holder5_ = new ViewHolder5();
				 
				holder5_.lin5=(LinearLayout) convertView.findViewById(R.id.lin5);
				holder5_.pic5_01=(ImageView) convertView.findViewById(R.id.pic5_01);
				holder5_.pic5_02=(ImageView) convertView.findViewById(R.id.pic5_02);
				holder5_.pic5_03=(ImageView) convertView.findViewById(R.id.pic5_03);
				holder5_.pic5_04=(ImageView) convertView.findViewById(R.id.pic5_04);
				holder5_.pic5_05=(ImageView) convertView.findViewById(R.id.pic5_05);
				holder5_.tv5_step1=(TextView) convertView.findViewById(R.id.tv5_step1);
				holder5_.tv5_step2=(TextView) convertView.findViewById(R.id.tv5_step2);
				holder5_.tv5_step3=(TextView) convertView.findViewById(R.id.tv5_step3);
				holder5_.tv5_step4=(TextView) convertView.findViewById(R.id.tv5_step4);
				holder5_.tv5_step5=(TextView) convertView.findViewById(R.id.tv5_step5);
				 
				holder5_.lin4=(LinearLayout) convertView.findViewById(R.id.lin4);
				holder5_.pic4_01=(ImageView) convertView.findViewById(R.id.pic4_01);
				holder5_.pic4_02=(ImageView) convertView.findViewById(R.id.pic4_02);
				holder5_.pic4_03=(ImageView) convertView.findViewById(R.id.pic4_03);
				holder5_.pic4_04=(ImageView) convertView.findViewById(R.id.pic4_04);
				holder5_.tv4_step1=(TextView) convertView.findViewById(R.id.tv4_step1);
				holder5_.tv4_step2=(TextView) convertView.findViewById(R.id.tv4_step2);
				holder5_.tv4_step3=(TextView) convertView.findViewById(R.id.tv4_step3);
				holder5_.tv4_step4=(TextView) convertView.findViewById(R.id.tv4_step4);
				
				holder5_.lin3=(LinearLayout) convertView.findViewById(R.id.lin3);
				holder5_.pic3_01=(ImageView) convertView.findViewById(R.id.pic3_01);
				holder5_.pic3_02=(ImageView) convertView.findViewById(R.id.pic3_02);
				holder5_.pic3_03=(ImageView) convertView.findViewById(R.id.pic3_03);
				holder5_.tv3_step1=(TextView) convertView.findViewById(R.id.tv3_step1);
				holder5_.tv3_step2=(TextView) convertView.findViewById(R.id.tv3_step2);
				holder5_.tv3_step3=(TextView) convertView.findViewById(R.id.tv3_step3);
				
				holder5_.rel1=(RelativeLayout)convertView.findViewById(R.id.rel1);
				holder5_.pic1_01=(ImageView) convertView.findViewById(R.id.pic1_01);
				holder5_.tv1_step1=(TextView) convertView.findViewById(R.id.tv1_step1);
				
				convertView.setTag(holder5_);
			 }
			 else
			 {
				 holder5_ = (ViewHolder5) convertView.getTag();
			 } 
			 
			 // Cases 1, 3, 4 and 5 show their group, number the steps from 1 and load one picture
			 // per slot from picsList; two pictures have no group of their own and show the first
			 // one as a one-picture row; other values hide all four groups, so a recycled row shows
			 // none of another course's pictures.
			 switch (type_) {
			case 2:
			case 1:
				holder5_.rel1.setVisibility(View.VISIBLE);
				holder5_.lin5.setVisibility(View.GONE);
				holder5_.lin4.setVisibility(View.GONE);
				holder5_.lin3.setVisibility(View.GONE);
				
				//步骤码
				holder5_.tv1_step1.setText("1");
				
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(0), holder5_.pic1_01,
						SplashActivity.options_pic_middle);
				break;
			case 3:
				holder5_.rel1.setVisibility(View.GONE);
				holder5_.lin5.setVisibility(View.GONE);
				holder5_.lin4.setVisibility(View.GONE);
				holder5_.lin3.setVisibility(View.VISIBLE);
				
				//步骤码
				holder5_.tv3_step1.setText("1");
				holder5_.tv3_step2.setText("2");
				holder5_.tv3_step3.setText("3");
				
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(0), holder5_.pic3_01,
						SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(1), holder5_.pic3_02,
						SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(2), holder5_.pic3_03,
						SplashActivity.options_pic_middle);
				
				break;
			case 4:
				holder5_.rel1.setVisibility(View.GONE);
				holder5_.lin5.setVisibility(View.GONE);
				holder5_.lin4.setVisibility(View.VISIBLE);
				holder5_.lin3.setVisibility(View.GONE);
				
				//步骤码
				holder5_.tv4_step1.setText("1");
				holder5_.tv4_step2.setText("2");
				holder5_.tv4_step3.setText("3");
				holder5_.tv4_step4.setText("4");
				
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(0), holder5_.pic4_01,
						SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(1), holder5_.pic4_02,
						SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(2), holder5_.pic4_03,
						SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(3), holder5_.pic4_04,
						SplashActivity.options_pic_middle);
				
				break;
			case 5:
				holder5_.rel1.setVisibility(View.GONE);
				holder5_.lin5.setVisibility(View.VISIBLE);
				holder5_.lin4.setVisibility(View.GONE);
				holder5_.lin3.setVisibility(View.GONE);
				
				//步骤码
				holder5_.tv5_step1.setText("1");
				holder5_.tv5_step2.setText("2");
				holder5_.tv5_step3.setText("3");
				holder5_.tv5_step4.setText("4");
				holder5_.tv5_step5.setText("5");
				
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(0), holder5_.pic5_01,
						SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(1), holder5_.pic5_02,
						SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(2), holder5_.pic5_03,
						SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(3), holder5_.pic5_04,
						SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ picsList.get(4), holder5_.pic5_05,
						SplashActivity.options_pic_middle);
				
				break;

			default:
				holder5_.rel1.setVisibility(View.GONE);
				holder5_.lin5.setVisibility(View.GONE);
				holder5_.lin4.setVisibility(View.GONE);
				holder5_.lin3.setVisibility(View.GONE);
				break;
			}
			 return convertView;
		 }
	}
	
	/**
	 * Holds the views of all four course layouts (five, four, three and one picture), so one
	 * inflated row can switch between them.
	 */
	class ViewHolder5
	{
		private LinearLayout lin5;
		private ImageView pic5_01;
		private ImageView pic5_02;
		private ImageView pic5_03;
		private ImageView pic5_04;
		private ImageView pic5_05;
		private TextView tv5_step1;
		private TextView tv5_step2;
		private TextView tv5_step3;
		private TextView tv5_step4;
		private TextView tv5_step5;
		
		private LinearLayout lin4;
		private ImageView pic4_01;
		private ImageView pic4_02;
		private ImageView pic4_03;
		private ImageView pic4_04;
		private TextView tv4_step1;
		private TextView tv4_step2;
		private TextView tv4_step3;
		private TextView tv4_step4;
		
		private LinearLayout lin3;
		private ImageView pic3_01;
		private ImageView pic3_02;
		private ImageView pic3_03;
		private TextView tv3_step1;
		private TextView tv3_step2;
		private TextView tv3_step3;
		
		private RelativeLayout rel1;
		private ImageView pic1_01;
		private TextView tv1_step1;
	}
	
	/**
	 * Shows fans two to a row, bound in the same way as CareAdapter, but the follow buttons call
	 * setCare with type 4.
	 */
	class FansAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Rows are half the fan count rounded up: 3 fans give 2 rows.
			return myFansList==null?0:myFansList.size()%2==0?myFansList.size()/2:myFansList.size()/2+1;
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
		public View getView(final int position, View view, ViewGroup parent) {
			final FansHolder holder;
			if (view == null) {
				holder = new FansHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.fans_item, parent, false);
				holder.rel1 = (RelativeLayout) view.findViewById(R.id.rel1);
				holder.iv1_head = (RoundImageView) view.findViewById(R.id.iv1_head);
				holder.tv1_name = (TextView) view.findViewById(R.id.tv1_name);
				holder.tv1_care = (TextView) view.findViewById(R.id.tv1_care);
				holder.tv1_sign = (TextView) view.findViewById(R.id.tv1_sign);
				
				holder.rel2 = (RelativeLayout) view.findViewById(R.id.rel2);
				holder.iv2_head = (RoundImageView) view.findViewById(R.id.iv2_head);
				holder.tv2_name = (TextView) view.findViewById(R.id.tv2_name);
				holder.tv2_care = (TextView) view.findViewById(R.id.tv2_care);
				holder.tv2_sign = (TextView) view.findViewById(R.id.tv2_sign);

				view.setTag(holder);
			} else {
				holder = (FansHolder) view.getTag();
			}
			
			// An odd fan count leaves the last row with one fan and hides the second cell.
			if(position*2+1==myFansList.size()){
				holder.rel2.setVisibility(View.INVISIBLE);
				
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ myFansList.get(position*2).getUserHeadPhoto()+".h128x128.jpg",
						holder.iv1_head, SplashActivity.options_head);
				
				holder.tv1_name.setText(myFansList.get(position*2).getUserNickname());
				holder.tv1_sign.setText(myFansList.get(position*2).getSignature());
				// Flag 0 shows the follow button and sends sign 0; any other value shows the
				// followed button and sends sign 1.
				if(myFansList.get(position*2).getIsBeCare()==0){
					holder.tv1_care.setText("  关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
					holder.tv1_care.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(4,position*2, holder.tv1_care,UserId, myFansList.get(position*2).getUserId(), 0);
						}
					});
				}else {
					holder.tv1_care.setText("  已关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
					holder.tv1_care.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(4,position*2, holder.tv1_care,UserId, myFansList.get(position*2).getUserId(), 1);
						}
					});
				}
				
				// Tapping a fan cell opens that fan's home page.
				holder.rel1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(getActivity(),HomepageActivity.class);
						intent.putExtra("HomepageActivity",myFansList.get(position*2).getUserId());
						startActivity(intent);
					}
				});
				
			}else {
				// A full row makes the second cell visible again after recycling.
				holder.rel2.setVisibility(View.VISIBLE);
				
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ myFansList.get(position*2).getUserHeadPhoto()+".h128x128.jpg",
						holder.iv1_head, SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ myFansList.get(position*2+1).getUserHeadPhoto()+".h128x128.jpg",
						holder.iv2_head, SplashActivity.options_head);
				holder.tv1_name.setText(myFansList.get(position*2).getUserNickname());
				holder.tv2_name.setText(myFansList.get(position*2+1).getUserNickname());
				holder.tv1_sign.setText(myFansList.get(position*2).getSignature());
				holder.tv2_sign.setText(myFansList.get(position*2+1).getSignature());
				
				if(myFansList.get(position*2).getIsBeCare()==0){
					holder.tv1_care.setText("  关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
					holder.tv1_care.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(4,position*2, holder.tv1_care,UserId, myFansList.get(position*2).getUserId(), 0);
						}
					});
				}else {
					holder.tv1_care.setText("  已关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
					holder.tv1_care.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(4,position*2, holder.tv1_care,UserId, myFansList.get(position*2).getUserId(), 1);
						}
					});
				}
				
				// The second cell's button works on index position*2+1 of myFansList.
				if(myFansList.get(position*2+1).getIsBeCare()==0){
					holder.tv2_care.setText("  关注  ");
					holder.tv2_care.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
					holder.tv2_care.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(4,position*2+1, holder.tv2_care,UserId, myFansList.get(position*2+1).getUserId(), 0);
						}
					});
				}else {
					holder.tv2_care.setText("  已关注  ");
					holder.tv2_care.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
					holder.tv2_care.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(4,position*2+1, holder.tv2_care,UserId, myFansList.get(position*2+1).getUserId(), 1);
						}
					});
				}
				holder.rel1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(getActivity(),HomepageActivity.class);
						intent.putExtra("HomepageActivity",myFansList.get(position*2).getUserId());
						startActivity(intent);
					}
				});
				holder.rel2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.setClass(getActivity(),HomepageActivity.class);
						intent.putExtra("HomepageActivity",myFansList.get(position*2+1).getUserId());
						startActivity(intent);
					}
				});
			}

			return view;
		}
	}
	
	/**
	 * Views of one two-cell row used by both FansAdapter and CareAdapter; the prefix 1 or 2 tells
	 * the left or right cell.
	 */
	class FansHolder {
		private RoundImageView iv1_head;
		private TextView tv1_name;
		private TextView tv1_care;
		private TextView tv1_sign;
		private RoundImageView iv2_head;
		private TextView tv2_name;
		private TextView tv2_care;
		private TextView tv2_sign;
		private RelativeLayout rel1;
		private RelativeLayout rel2;
	}
	
	/**
	 * Shows the user's works two to a row, each with a picture and a delete button.
	 */
	class WorksAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows are half the works count rounded up: 5 works give 3 rows.
			return myWorksList==null?0:myWorksList.size()%2==0?myWorksList.size()/2:myWorksList.size()/2+1;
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
		public View getView(final int position, View view, ViewGroup parent) {
			final WorksHolder holder;
			if (view == null) {
				holder = new WorksHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.works_fragmen_item, parent, false);
				holder.iv1 = (ImageView) view.findViewById(R.id.iv1);
				holder.iv1_del = (ImageView) view.findViewById(R.id.iv1_del);
				holder.iv2 = (ImageView) view.findViewById(R.id.iv2);
				holder.iv2_del = (ImageView) view.findViewById(R.id.iv2_del);

				view.setTag(holder);
			} else {
				holder = (WorksHolder) view.getTag();
			}
			
			// With an odd count the last row has one work, so the second picture and its delete
			// button are hidden.
			if(position*2+1==myWorksList.size()){
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ myWorksList.get(position*2).getPicUrl(), holder.iv1,
						SplashActivity.options_pic_middle);
				holder.iv2.setVisibility(View.INVISIBLE);
				holder.iv2_del.setVisibility(View.INVISIBLE);
			}else {
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ myWorksList.get(position*2).getPicUrl(), holder.iv1,
						SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.app-images.example/"
						+ myWorksList.get(position*2+1).getPicUrl(), holder.iv2,
						SplashActivity.options_pic_middle);
				// Made visible again on a full row because a recycled view may have hidden them.
				holder.iv2.setVisibility(View.VISIBLE);
				holder.iv2_del.setVisibility(View.VISIBLE);
			}

			// The delete button opens a confirmation dialog that remembers the work id and its
			// list index; nothing is deleted until the user confirms.
			holder.iv1_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)  {
					mDialog=new MenuDialog(getActivity(), R.style.MyDialogStyleBottom,myWorksList.get(position*2).getId(),position*2);  
					mDialog.show();
	            }
			});
			holder.iv2_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)  {
					mDialog=new MenuDialog(getActivity(), R.style.MyDialogStyleBottom,myWorksList.get(position*2+1).getId(),position*2+1);  
					mDialog.show();
	            }
			});
			
			holder.iv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent inte = new Intent(getActivity(), DiaryDetails.class);
					inte.putExtra("DiaryDetails", myWorksList.get(position*2).getId());
					// Opening a work shares request code 1 and dIndex with the diary tab, but
					// onActivityResult removes entries only while the diary tab is selected.
					dIndex=position*2;
					startActivityForResult(inte, 1);
					
				}
			});
			holder.iv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent inte = new Intent(getActivity(), DiaryDetails.class);
					inte.putExtra("DiaryDetails", myWorksList.get(position*2+1).getId());
					dIndex=position*2+1;
					startActivityForResult(inte, 1);
					
				}
			});

			return view;
		}
	}
	
	/**
	 * Views of one two-cell works row; DiaryAdapter reuses it without the delete buttons.
	 */
	class WorksHolder {
		private ImageView iv1;
		private ImageView iv1_del;
		private ImageView iv2;
		private ImageView iv2_del;
	}
	
	/**
	 * Bottom dialog that confirms deleting one work; it holds the work id and its index in
	 * myWorksList and calls delWorks on confirmation.
	 */
	public class MenuDialog extends Dialog implements View.OnClickListener{  
		Context mContext;
		int index;
		String id;

		/**
		 * This constructor leaves id null and index 0; the grid only uses the other one.
		 */
		public MenuDialog(Context context, boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
			mContext=context;
		}

		/**
		 * Stores the work id and list index that a confirmed delete will use.
		 */
		public MenuDialog(Context context, int theme,String id,int index) {
			super(context, theme);
			mContext=context;
			this.index=index;
			this.id=id;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// tv_yes and tv_no are looked up in the dialog's own layout; this tv_no is not the
			// fragment's empty-state text.
			setContentView(R.layout.del_works_dialog);
			
			TextView tvYes = (TextView) findViewById(R.id.tv_yes);
			TextView tvNo = (TextView) findViewById(R.id.tv_no);

			tvYes.setOnClickListener(this);
			tvNo.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_no:
				this.cancel();
				break;
			// The dialog closes before the delete request starts, and the list is only changed
			// when the request succeeds.
			case R.id.tv_yes:
				this.cancel();
				delWorks(UserId, id, index);
				break;
			default:
				break;
			}
		}
	}
	

}
