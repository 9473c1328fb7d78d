/*
 * Shows a user's homepage: a profile header with five counters (works, collected diaries,
 * collected courses, fans, followed users) and one list below whose adapter is swapped to match
 * the chosen counter tab. getInfo loads the profile and counts once, then loads the works tab.
 * Each tab has a getMy* loader that either replaces its list (cursor -1, mode 0) or appends a page
 * (cursor from the last item, mode 1). Each tab also has a set*Clear method for the empty state.
 * The fields flag, the cursors and the five lists are shared between the loaders, the
 * pull-to-refresh listener, onClick and setCare. Every tab label exists twice, once in the
 * scrolling header and once in the bar lin2_, and both copies are always updated together.
 */
package com.garmenex.fabrics;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.view.ioc.ViewInject;
import com.dranotix.view.ioc.ViewInjectUtils;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.myView.MeListView;
import com.garmenex.fabrics.myView.MeListView.PullRefreshListener;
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
 * Serves as the click listener for the back button, all ten tab labels and the header follow
 * button, so onClick dispatches on the view id.
 */
public class HomepageActivity extends BaseActivity implements OnClickListener{
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.iv_save)
	private ImageView iv_save;
	/**
	 * Found by hand inside the inflated header in setViewLogic, not injected, because it lives in
	 * home_head rather than in the activity layout.
	 */
	private RoundImageView iv_head;
	
	/**
	 * Header copies of the tab labels (no underscore) come from the inflated header; the injected
	 * twins with a trailing underscore belong to the bar lin2_. Every text and color change is
	 * made to both copies.
	 */
	private TextView tv_works;
	@ViewInject(R.id.tv_works_)
	private TextView tv_works_;
	
	private TextView tv_diary;
	@ViewInject(R.id.tv_diary_)
	private TextView tv_diary_;
	
	private TextView tv_course;
	@ViewInject(R.id.tv_course_)
	private TextView tv_course_;
	
	private TextView tv_fans;
	@ViewInject(R.id.tv_fans_)
	private TextView tv_fans_;
	
	private TextView tv_care;
	@ViewInject(R.id.tv_care_)
	private TextView tv_care_;
	
	/**
	 * Follow/unfollow button for the viewed user; hidden when viewers look at their own page, and
	 * only given a click listener once getInfo has loaded isBeCare.
	 */
	private TextView tv_care_head;
	
	/**
	 * Empty-state text shown over the list; the set*Clear methods set its wording and the loaders
	 * hide it before each request.
	 */
	@ViewInject(R.id.tv_no)
	private TextView tv_no;
	@ViewInject(R.id.lv_me)
	private MeListView lv_me;
	@ViewInject(R.id.rel1)
	private RelativeLayout rel1;
	/**
	 * rel2 is measured after layout, and that height is handed to lv_me.setHeight together with
	 * the header.
	 */
	private RelativeLayout rel2;
	/**
	 * lin2 is the tab row inside the header, and lin2_ is the injected copy; ShowHeadListener
	 * keeps exactly one of them visible depending on scroll offset.
	 */
	private LinearLayout lin2;
	@ViewInject(R.id.lin2)
	private LinearLayout lin2_;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	private TextView tv_qianm;
	private View header;
	
	/**
	 * Logged-in user's details, read from GetDataInfo under "userInfo"; null when nothing is
	 * stored.
	 */
	private UserDetailInfoVo UserInfo;
	
	/**
	 * Current tab: 0 works, 1 collected diaries, 2 collected courses, 3 fans, 4 followed users. It
	 * starts at 0 and is set only in onClick; refresh, load-more and item clicks branch on it.
	 */
	private int flag;
	/**
	 * Viewer id, or the literal "-1" when no user info is stored; setCare treats "-1" as not
	 * logged in and opens LoginActivity instead.
	 */
	private String UserId;
	/**
	 * Viewed user's id, taken from the intent extra "HomepageActivity"; every request sends it
	 * along with UserId.
	 */
	private String UserId_;//被查看人ID
	/**
	 * Counts first set by getInfo (null becomes 0) and overwritten by each tab's first-page
	 * totalCount. A count of 0 makes onClick and onRefresh show the empty state without a request.
	 */
	private int worksNum;
	private int collectDiaryCount;
	private int collectTutoCount;
	private int beCareUserCount;
	private int careUserCount;
	
	/**
	 * Height of rel2 read 500 ms after the profile loads.
	 */
	private int rel2Height;
	/**
	 * Paging cursors: -1 asks for the first page, and after each page they hold getNo() of the
	 * last item returned, which the next load-more sends.
	 */
	private int no_works=-1;
	private int no_diary=-1;
	private int no_course=-1;
	/**
	 * Cursors for the fans and followed lists; these page by the last user id instead of a number,
	 * and null asks for the first page.
	 */
	private String lastUserId;
	private String lastUserCareId;
	/**
	 * Each list is rebuilt on a first page and appended to on load-more; the matching adapter
	 * reads it directly, so notifyDataSetChanged must follow any change.
	 */
	private List<DiaryListVo> myWorksList;
	private WorksAdapter worksAdapter;
	
	private List<DiaryListVo> myCoDiaryList;
	private DiaryAdapter diaryAdapter;
	
	private List<TutoListVo> myCoCourseList;
	private CourseAdapter courseAdapter;
	
	private List<UserGeneralInfoVo> myFansList;
	private FansAdapter fansAdapter;
	
	private List<UserGeneralInfoVo> myCareList;
	private CareAdapter careAdapter;
	
	
	/**
	 * Viewed user's isBeCare from getInfo, 0 or 1; sent as the sign for the header follow button
	 * and flipped by setCare on success.
	 */
	private int care;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_homepage);
		// Registers this activity in the shared MafConstants.activityList.
		MafConstants.activityList.add(this);
		// Runs after setContentView so the @ViewInject ids exist in the view tree when they are
		// looked up.
		ViewInjectUtils.inject(this, "activity");
	}

	@Override
	protected void setViewLogic() {
		// The save icon from the shared title bar has no use on this screen.
		iv_save.setVisibility(View.GONE);
		
		lv_me.setCanRefresh(true);
		// The header is inflated on its own and added to the list, so its views are reached
		// through header.findViewById rather than injection; this must happen before setListener
		// attaches listeners to them.
		header=LayoutInflater.from(this).inflate(R.layout.home_head, null);
		rel2 = (RelativeLayout) header.findViewById(R.id.rel2);
		iv_head = (RoundImageView) header.findViewById(R.id.iv_head);
		tv_qianm = (TextView) header.findViewById(R.id.tv_qianm);
		tv_fans = (TextView) header.findViewById(R.id.tv_fans);
		tv_care = (TextView) header.findViewById(R.id.tv_care);
		tv_care_head = (TextView) header.findViewById(R.id.tv_care_head);
		tv_works = (TextView) header.findViewById(R.id.tv_works);
		tv_diary = (TextView) header.findViewById(R.id.tv_diary);
		tv_course = (TextView) header.findViewById(R.id.tv_course);
		lin2 = (LinearLayout) header.findViewById(R.id.lin2);
		// The header becomes list position 0 of lv_me, which shifts every adapter row's list
		// position.
		lv_me.addHeaderView(header);
		
		lv_me.setShowHead(new MeListView.ShowHeadListener() {
			@Override
			public void onShow(float translationY) {
				// Swaps the two tab rows by scroll offset. Below -10 the bar copy lin2_ is shown
				// and the header copy hidden, and from -5 up the header copy returns. In between,
				// e.g. -7, neither branch runs and the row shown stays, so small jitter around
				// the edge does not flicker.
				if(translationY<-10&&lin2_.getVisibility()!=View.VISIBLE){
					lin2_.setVisibility(View.VISIBLE);
					lin2.setVisibility(View.INVISIBLE);
				}else if(translationY>=-5&&lin2.getVisibility()!=View.VISIBLE){
					lin2_.setVisibility(View.INVISIBLE);
					lin2.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	@Override
	protected void processLogic() {
		// Falls back to "-1" so the equals calls below and in setCare never run on a null viewer
		// id.
		UserInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if(UserInfo==null){
			UserId="-1";
		}else{
			UserId=UserInfo.getUserId();
		}
		
		UserId_=getIntent().getStringExtra("HomepageActivity");
		// Hides the follow button when viewers open their own page; if the extra is absent,
		// UserId_ is null, equals is false and the button is shown.
		if(UserId.equals(UserId_)){
			tv_care_head.setVisibility(View.GONE);
		}else{
			tv_care_head.setVisibility(View.VISIBLE);
		}
		//请求个人信息
		getInfo();
	}
	/**
	 * 页面初始化
	 */
	private void getInfo(){
		// Loads the profile header and counters, then selects the works tab. Only a response whose
		// first item is a CommonVo with code "2001" and non-null data changes anything; an empty
		// or other response leaves the screen as it was.
		HttpParamMethod httpParamMethod=new HttpParamMethod();
		ArrayList<HashMap<String, Object>> homePageRequest=httpParamMethod.OtherhomePageRequest(UserId_,UserId);
		StringArrayAsyncTask task = new StringArrayAsyncTask(this, CommonVo.class, null, NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> arrayObj) {
				if (arrayObj == null || arrayObj.size() == 0) {
				} else {
					CommonVo commonVo = (CommonVo) arrayObj.get(0);
					if (commonVo.getCode().equals("2001")) {
						if (commonVo.getData() != null){
							UserHomeVO homeRpVo=JSON.parseObject(commonVo.getData().toString(), UserHomeVO.class);
							
							// Head photo URL is the image host prefix plus the stored photo path,
							// loaded with the head display options from SplashActivity.
							SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+homeRpVo.getUserHeadPhoto(), iv_head,SplashActivity.options_head);
							
							// Sets button text and background from isBeCare: 0 gives the follow
							// style ("关注"), anything else gives the followed style ("已关注").
							if (!UserId.equals(UserId_)) {
								tv_care_head.setVisibility(View.VISIBLE);
								if (homeRpVo.getIsBeCare() == 0) {
									tv_care_head.setText("\t\t\t关注\t\t\t");
									tv_care_head.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
								} else {
									tv_care_head.setText("\t\t\t已关注\t\t\t");
									tv_care_head.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
								}
							}
							care=homeRpVo.getIsBeCare();
							// The follow listener is attached only now, after care holds the
							// server value, so a tap before the profile arrives does nothing.
							tv_care_head.setOnClickListener(HomepageActivity.this);
							
							tv_name.setText(homeRpVo.getUserNickname()+"");
							tv_qianm.setText(homeRpVo.getSignature());
							
							// Counter fields are Integer on UserHomeVO, so null is mapped to 0;
							// e.g. a null collect-diary count shows "0\n收藏日记".
							worksNum=homeRpVo.getDiaryCountNo()==null?0:homeRpVo.getDiaryCountNo();
							collectDiaryCount=homeRpVo.getCollectDiaryCountNo()==null?0:homeRpVo.getCollectDiaryCountNo();
							collectTutoCount=homeRpVo.getCollectTutoCountNo()==null?0:homeRpVo.getCollectTutoCountNo();
							beCareUserCount=homeRpVo.getBeCareUserCountNo()==null?0:homeRpVo.getBeCareUserCountNo();
							careUserCount=homeRpVo.getCareUserCountNo()==null?0:homeRpVo.getCareUserCountNo();
							
							tv_works.setText(worksNum+"\n作品");
							tv_diary.setText(collectDiaryCount+"\n收藏日记");
							tv_course.setText(collectTutoCount+"\n收藏教程");
							tv_fans.setText(beCareUserCount+"\n粉丝");
							tv_care.setText(careUserCount+"\n关注");
							tv_works_.setText(worksNum+"\n作品");
							tv_diary_.setText(collectDiaryCount+"\n收藏日记");
							tv_course_.setText(collectTutoCount+"\n收藏教程");
							tv_fans_.setText(beCareUserCount+"\n粉丝");
							tv_care_.setText(careUserCount+"\n关注");
							
							// Starts on the works tab: flag is still 0, its labels get the
							// selected color and tv_works is disabled so it cannot be tapped
							// again.
							setBottomState(0);
							
							worksAdapter=new WorksAdapter();
							lv_me.setAdapter(worksAdapter);
							tv_works.setEnabled(false);
							// With zero works no request is made and the empty text is shown
							// directly; otherwise no_works is still -1 here, so the first page is
							// fetched.
							if(worksNum>0){
								getMyWorks(no_works,0);
							}else{
								tv_no.setVisibility(View.VISIBLE);
								tv_no.setText("暂无作品");
							}
							
							// rel2 has no height until the header has been laid out, so the read
							// is delayed 500 ms before passing it to lv_me.setHeight.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									rel2Height=rel2.getHeight();
									lv_me.setHeight(header,rel2Height);
								}
							}, 500);
						}
					}
				}
			}
		};
		task.execute(homePageRequest);
	}
	
	/**
	 * Fetches one page of the viewed user's works. no_works_ of -1 asks for the first page and
	 * rebuilds the list; any other value appends the page. mode 0 lets an empty result show the
	 * empty state, while mode 1 (load-more) keeps the rows already shown. The request is built
	 * from UserId_, UserId and the cursor.
	 */
	private void getMyWorks(final int no_works_,final int mode){
		tv_no.setVisibility(View.GONE);
		HttpParamMethod httpParamMethod=new HttpParamMethod();
		ArrayList<HashMap<String, Object>> worksRequest=httpParamMethod.myWorksRequest(UserId_,UserId,no_works_);
		StringArrayAsyncTask task = new StringArrayAsyncTask(this, CommonVo.class, null, NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> arrayObj) {
				// Only a load-more call (cursor not -1) ends the list's loading footer.
				if(no_works_!=-1){
					lv_me.onLoadMoreComplete();
				}
				
				// No response, null data, an empty list, or a code other than "2001" all switch
				// load-more off.
				if (arrayObj == null || arrayObj.size() == 0) {
					lv_me.setCanLoadMore(false);
					setMyWorksClear(mode);
				} else {
					CommonVo commonVo = (CommonVo) arrayObj.get(0);
					if (commonVo.getCode().equals("2001")) {
						if (commonVo.getData() == null){
							lv_me.setCanLoadMore(false);
							setMyWorksClear(mode);
						}else{
							tv_no.setVisibility(View.GONE);
							UserDiaryListVo userDiaryListVo=JSON.parseObject(commonVo.getData().toString(), UserDiaryListVo.class);
							List<DiaryListVo> collecRpVo=userDiaryListVo.getList();
							if(collecRpVo==null||collecRpVo.size()<=0){
								setMyWorksClear(mode);
								lv_me.setCanLoadMore(false);
							}else{
								// More than two items turns load-more on; a page of two or fewer
								// is taken as the last one. E.g. 3 items enable it and 2 disable
								// it.
								if(collecRpVo.size()>2){
									lv_me.setCanLoadMore(true);
								}else{
									lv_me.setCanLoadMore(false);
								}
								// The next load-more continues after this page's last getNo().
								no_works=collecRpVo.get(collecRpVo.size()-1).getNo();
								// On a first page, totalCount replaces worksNum and both labels,
								// so counts stay current after refresh.
								if(no_works_==-1){
									worksNum=userDiaryListVo.getTotalCount()==null?0:userDiaryListVo.getTotalCount();
									tv_works.setText(worksNum+"\n作品");
									tv_works_.setText(worksNum+"\n作品");
									tv_works.setEnabled(false);
									
									// A new list and adapter are made rather than clearing, and
									// setAdapter swaps out whatever tab adapter was showing
									// before.
									myWorksList=null;
									myWorksList=new ArrayList<DiaryListVo>();
									myWorksList.addAll(collecRpVo);
									worksAdapter=new WorksAdapter();
									lv_me.setAdapter(worksAdapter);
								}else{
									// Appending needs an existing list, i.e. a first page must
									// have succeeded on this tab; the adapter is created here if
									// it is still null.
									myWorksList.addAll(collecRpVo);
									if(worksAdapter!=null){
										worksAdapter.notifyDataSetChanged();
									}else{
										worksAdapter=new WorksAdapter();
										lv_me.setAdapter(worksAdapter);
									}
								}
							}
						}
					}else{
						lv_me.setCanLoadMore(false);
					}
				}
				
				// Re-enables the other header tabs 500 ms after the response and, through
				// setClickTrue, every bar tab. tv_works itself is left disabled, so the current
				// header tab stays untappable.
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
		task.execute(worksRequest);
	}
	
	/**
	 * Shows the works empty state only for mode 0; a failed load-more (mode 1) leaves the current
	 * rows in place.
	 */
	private void setMyWorksClear(int mode){
		if(mode==0){
			if(myWorksList!=null){
				myWorksList.clear();
			}
			// A fresh adapter over the now empty or null list yields zero rows, and setAdapter
			// makes it the list's adapter even if another tab's adapter was showing.
			worksAdapter=new WorksAdapter();
			lv_me.setAdapter(worksAdapter);
			tv_no.setText("暂无作品");
			tv_no.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Same paging scheme as getMyWorks for the viewed user's collected diaries: no_diray_ -1
	 * rebuilds myCoDiaryList, any other value appends, and no_diary keeps the last item's getNo().
	 */
	private void getMyDiary(final int no_diray_,final int mode){
		tv_no.setVisibility(View.GONE);
		HttpParamMethod httpParamMethod=new HttpParamMethod();
		ArrayList<HashMap<String, Object>> collectDiaryRequest=httpParamMethod.myCollectDiaryRequest(UserId_,UserId,no_diray_);
		StringArrayAsyncTask task = new StringArrayAsyncTask(this, CommonVo.class, null, NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> arrayObj) {
				if(no_diray_!=-1){
					lv_me.onLoadMoreComplete();
				}
				
				if (arrayObj == null || arrayObj.size() == 0) {
					lv_me.setCanLoadMore(false);
					setMyDiaryClear(mode);
				} else {
					CommonVo commonVo = (CommonVo) arrayObj.get(0);
					if (commonVo.getCode().equals("2001")) {
						if (commonVo.getData() == null){
							lv_me.setCanLoadMore(false);
							setMyDiaryClear(mode);
						}else{
							UserDiaryListVo userDiaryListVo=JSON.parseObject(commonVo.getData().toString(), UserDiaryListVo.class);
							List<DiaryListVo> collecRpVo=userDiaryListVo.getList();
							if(collecRpVo==null||collecRpVo.size()<=0){
								lv_me.setCanLoadMore(false);
								setMyDiaryClear(mode);
							}else{
								if(collecRpVo.size()>2){
									lv_me.setCanLoadMore(true);
								}else{
									lv_me.setCanLoadMore(false);
								}
								no_diary=collecRpVo.get(collecRpVo.size()-1).getNo();
								// A first page refreshes collectDiaryCount and both diary labels
								// from totalCount, null counting as 0.
								if(no_diray_==-1){
									collectDiaryCount=userDiaryListVo.getTotalCount()==null?0:userDiaryListVo.getTotalCount();
									tv_diary.setText(collectDiaryCount+"\n收藏日记");
									tv_diary_.setText(collectDiaryCount+"\n收藏日记");
									
									myCoDiaryList=null;
									myCoDiaryList=new ArrayList<DiaryListVo>();
									myCoDiaryList.addAll(collecRpVo);
									diaryAdapter=new DiaryAdapter();
									lv_me.setAdapter(diaryAdapter);
								}else{
									myCoDiaryList.addAll(collecRpVo);
									if(diaryAdapter!=null){
										diaryAdapter.notifyDataSetChanged();
									}else{
										diaryAdapter=new DiaryAdapter();
										lv_me.setAdapter(diaryAdapter);
									}
								}
							}
						}
					}else{
						lv_me.setCanLoadMore(false);
					}
				}
				
				// Leaves tv_diary disabled and re-enables the rest, mirroring the works loader.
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
		task.execute(collectDiaryRequest);
	}
	
	/**
	 * Empty state for the diary tab, applied only when mode is 0.
	 */
	private void setMyDiaryClear(int mode){
		if(mode==0){
			if(myCoDiaryList!=null){
				myCoDiaryList.clear();
			}
			diaryAdapter=new DiaryAdapter();
			lv_me.setAdapter(diaryAdapter);
			tv_no.setText("暂无收藏日记");
			tv_no.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same paging scheme for collected courses, parsed as UserTutoListVo into myCoCourseList;
	 * no_course keeps the last item's getNo().
	 */
	private void getMyCourse(final int no_course_,final int mode){
		tv_no.setVisibility(View.GONE);
		HttpParamMethod httpParamMethod=new HttpParamMethod();
		ArrayList<HashMap<String, Object>> collectCourseRequest=httpParamMethod.myCollectcourseRequest(UserId_,UserId,no_course_);
		StringArrayAsyncTask task = new StringArrayAsyncTask(this, CommonVo.class, null, NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> arrayObj) {
				if(no_course_!=-1){
					lv_me.onLoadMoreComplete();
				}
				if (arrayObj == null || arrayObj.size() == 0) {
					lv_me.setCanLoadMore(false);
					setMyCourseClear(mode);
				} else {
					CommonVo commonVo = (CommonVo) arrayObj.get(0);
					if (commonVo.getCode().equals("2001")) {
						if (commonVo.getData() == null){
							lv_me.setCanLoadMore(false);
							setMyCourseClear(mode);
						}else{
							UserTutoListVo userTutoListVo=JSON.parseObject(commonVo.getData().toString(), UserTutoListVo.class);
							List<TutoListVo> collecRpVo=userTutoListVo.getList();
							if(collecRpVo==null||collecRpVo.size()<=0){
								lv_me.setCanLoadMore(false);
								setMyCourseClear(mode);
							}else{
								if(collecRpVo.size()>2){
									lv_me.setCanLoadMore(true);
								}else{
									lv_me.setCanLoadMore(false);
								}
								
								no_course=collecRpVo.get(collecRpVo.size()-1).getNo();
								// Only the first page updates collectTutoCount and both course
								// labels.
								if(no_course_==-1){
									collectTutoCount=userTutoListVo.getTotalCount()==null?0:userTutoListVo.getTotalCount();
									tv_course.setText(collectTutoCount+"\n收藏教程");
									tv_course_.setText(collectTutoCount+"\n收藏教程");
									
									myCoCourseList=null;
									myCoCourseList=new ArrayList<TutoListVo>();
									myCoCourseList.addAll(collecRpVo);
									courseAdapter=new CourseAdapter();
									lv_me.setAdapter(courseAdapter);
								}else{
									myCoCourseList.addAll(collecRpVo);
									if(courseAdapter!=null){
										courseAdapter.notifyDataSetChanged();
									}else{
										courseAdapter=new CourseAdapter();
										lv_me.setAdapter(courseAdapter);
									}
								}
							}
						}
					}else{
						lv_me.setCanLoadMore(false);
					}
				}
				
				// Leaves tv_course disabled and re-enables the rest.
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
		task.execute(collectCourseRequest);
	}
	
	/**
	 * Empty state for the course tab, applied only when mode is 0.
	 */
	private void setMyCourseClear(int mode){
		if(mode==0){
			if(myCoCourseList!=null){
				myCoCourseList.clear();
			}
			courseAdapter=new CourseAdapter();
			lv_me.setAdapter(courseAdapter);
			tv_no.setText("暂无收藏教程");
			tv_no.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Loads the viewed user's fans. no_fans_ is only a flag here: -1 rebuilds myFansList and any
	 * other value appends, while the page position sent is lastUserId. Callers pass -1 for first
	 * pages and 0 for load-more.
	 */
	private void getMyFans(final int no_fans_,final int mode){
		tv_no.setVisibility(View.GONE);
		HttpParamMethod httpParamMethod=new HttpParamMethod();
		// lastUserId is null on a first page, because onClick and onRefresh reset it before
		// calling.
		ArrayList<HashMap<String, Object>> fansRequest=httpParamMethod.myFansRequest(UserId_,UserId,lastUserId);
		StringArrayAsyncTask task = new StringArrayAsyncTask(this, CommonVo.class, null, NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> arrayObj) {
				if(no_fans_!=-1){
					lv_me.onLoadMoreComplete();
				}
				if (arrayObj == null || arrayObj.size() == 0) {
					lv_me.setCanLoadMore(false);
					setFansClear(mode);
				} else {
					CommonVo commonVo = (CommonVo) arrayObj.get(0);
					if (commonVo.getCode().equals("2001")) {
						if (commonVo.getData() == null){
							lv_me.setCanLoadMore(false);
							setFansClear(mode);
						}else{
							tv_no.setVisibility(View.GONE);
							UserGeneralInfoListVo userInfoListVo=JSON.parseObject(commonVo.getData().toString(), UserGeneralInfoListVo.class);
							List<UserGeneralInfoVo> collecRpVo=userInfoListVo.getList();
							if(collecRpVo==null||collecRpVo.size()<=0){
								setFansClear(mode);
								lv_me.setCanLoadMore(false);
							}else{
								if(collecRpVo.size()>2){
									lv_me.setCanLoadMore(true);
								}else{
									lv_me.setCanLoadMore(false);
								}
								
								// Next page continues after this page's last user id.
								lastUserId=collecRpVo.get(collecRpVo.size()-1).getUserId();
								if(no_fans_==-1){
									beCareUserCount=userInfoListVo.getTotalCount()==null?0:userInfoListVo.getTotalCount();
									tv_fans.setText(beCareUserCount+"\n粉丝");
									tv_fans_.setText(beCareUserCount+"\n粉丝");
									
									myFansList=null;
									myFansList=new ArrayList<UserGeneralInfoVo>();
									myFansList.addAll(collecRpVo);
									fansAdapter=new FansAdapter();
									lv_me.setAdapter(fansAdapter);
								}else{
									myFansList.addAll(collecRpVo);
									if(fansAdapter!=null){
										fansAdapter.notifyDataSetChanged();
									}else{
										fansAdapter=new FansAdapter();
										lv_me.setAdapter(fansAdapter);
									}
								}
							}
						}
					}else{
						lv_me.setCanLoadMore(false);
					}
				}
				
				// Leaves tv_fans disabled and re-enables the other tabs.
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
		task.execute(fansRequest);
	}
	
	/**
	 * Fans empty state, applied only when mode is 0.
	 */
	private void setFansClear(int mode){
		if(mode==0){
			if(myFansList!=null){
				myFansList.clear();
			}
			fansAdapter=new FansAdapter();
			lv_me.setAdapter(fansAdapter);
			tv_no.setText("这里还没有粉丝");
			tv_no.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Loads followed users with the same scheme as getMyFans, paging by lastUserCareId and filling
	 * myCareList; no_care_ only tells first page (-1) from load-more.
	 */
	private void getMyCare(final int no_care_,final int mode){
		HttpParamMethod httpParamMethod=new HttpParamMethod();
		ArrayList<HashMap<String, Object>> careListRequest=httpParamMethod.myCareRequest(UserId_,UserId,lastUserCareId);
		StringArrayAsyncTask task = new StringArrayAsyncTask(this, CommonVo.class, null, NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> arrayObj) {
				if(no_care_!=-1){
					lv_me.onLoadMoreComplete();
				}
				if (arrayObj == null || arrayObj.size() == 0) {
					lv_me.setCanLoadMore(false);
					setCareClear(mode);
				} else {
					CommonVo commonVo = (CommonVo) arrayObj.get(0);
					if (commonVo.getCode().equals("2001")) {
						if (commonVo.getData() == null){
							lv_me.setCanLoadMore(false);
							setCareClear(mode);
						}else{
							tv_no.setVisibility(View.GONE);
							UserGeneralInfoListVo userInfoListVo=JSON.parseObject(commonVo.getData().toString(), UserGeneralInfoListVo.class);
							List<UserGeneralInfoVo> collecRpVo=userInfoListVo.getList();
							if(collecRpVo==null||collecRpVo.size()<=0){
								setCareClear(mode);
								lv_me.setCanLoadMore(false);
							}else{
								if(collecRpVo.size()>2){
									lv_me.setCanLoadMore(true);
								}else{
									lv_me.setCanLoadMore(false);
								}
								
								// Next page continues after this page's last user id.
								lastUserCareId=collecRpVo.get(collecRpVo.size()-1).getUserId();
								if(no_care_==-1){
									careUserCount=userInfoListVo.getTotalCount()==null?0:userInfoListVo.getTotalCount();
									tv_care.setText(careUserCount+"\n关注");
									tv_care_.setText(careUserCount+"\n关注");
									
									myCareList=null;
									myCareList=new ArrayList<UserGeneralInfoVo>();
									myCareList.addAll(collecRpVo);
									careAdapter=new CareAdapter();
									lv_me.setAdapter(careAdapter);
								}else{
									myCareList.addAll(collecRpVo);
									if(careAdapter!=null){
										careAdapter.notifyDataSetChanged();
									}else{
										careAdapter=new CareAdapter();
										lv_me.setAdapter(careAdapter);
									}
								}
							}
						}
					}else{
						lv_me.setCanLoadMore(false);
					}
				}
				
				// Leaves tv_care disabled and re-enables the other tabs.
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
		task.execute(careListRequest);
	}
	/**
	 * Followed-users empty state, applied only when mode is 0.
	 */
	private void setCareClear(int mode){
		if(mode==0){
			if(myCareList!=null){
				myCareList.clear();
			}
			careAdapter=new CareAdapter();
			lv_me.setAdapter(careAdapter);
			tv_no.setText("这里还没有关注的人");
			tv_no.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void setListener() {
		iv_back.setOnClickListener(this);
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
		
		lv_me.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Only the course tab opens a detail page from a row tap. The list position is
				// mapped to a course index by subtracting 2, so positions 0 and 1 never open
				// anything; e.g. position 3 opens myCoCourseList item 1.
				if(flag==2&&position>1){
					Intent intent=new Intent();
					intent.setClass(HomepageActivity.this, CourseDetailsActivity.class);
					intent.putExtra("CourseDetailsActivity_tutoId", myCoCourseList.get(position-2).getId());
					intent.putExtra("CourseDetailsActivity_classifyId", myCoCourseList.get(position-2).getTutoCategoryId());
					startActivity(intent);
				}
			}
		});
		
		lv_me.setPullRefreshListener(new PullRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh indicator is closed at once and the reload runs separately; all five
				// cursors are reset so every tab starts again from its first page.
				lv_me.onRefreshComplete(null);
				no_works=-1;
				no_diary=-1;
				no_course=-1;
				lastUserId=null;
				lastUserCareId=null;
				// Reloads only the current tab. A zero count shows the empty state and enables all
				// tabs, while a non-zero count disables all tabs until the loader's delayed
				// re-enable runs.
				switch (flag) {
				case 0:
					if(worksNum==0){
						setClickEnabled(true);
						setMyWorksClear(0);
						lv_me.setCanLoadMore(false);
					}else{
						setClickEnabled(false);
						getMyWorks(no_works,0);
					}
					break;
				case 1:
					if(collectDiaryCount==0){
						setClickEnabled(true);
						setMyDiaryClear(0);
						lv_me.setCanLoadMore(false);
					}else{
						setClickEnabled(false);
						getMyDiary(no_diary,0);
					}
					break;
				case 2:
					if(collectTutoCount==0){
						setClickEnabled(true);
						setMyCourseClear(0);
						lv_me.setCanLoadMore(false);
					}else{
						setClickEnabled(false);
						getMyCourse(no_course,0);
					}
					break;
				case 3:
					if(beCareUserCount==0){
						setClickEnabled(true);
						setFansClear(0);
						lv_me.setCanLoadMore(false);
					}else{
						setClickEnabled(false);
						getMyFans(-1,0);
					}
					break;
				case 4:
					if(careUserCount==0){
						setClickEnabled(true);
						setCareClear(0);
						lv_me.setCanLoadMore(false);
					}else{
						setClickEnabled(false);
						getMyCare(-1,0);
					}
					break;
				default:
					break;
				}
			}
			@Override
			public void onLoadMore() {
				switch (flag) {
				case 0:
					getMyWorks(no_works,1);
					break;
				case 1:
					getMyDiary(no_diary,1);
					break;
				case 2:
					getMyCourse(no_course,1);
					break;
				case 3:
					// 0 is passed only so getMyFans treats this as load-more; the page position
					// comes from lastUserId.
					getMyFans(0,1);
					break;
				case 4:
					getMyCare(0,1);
					break;
				default:
					break;
				}
			}
			
		});
	}
	
	/**
	 * Holds the two image views of a two-item row; DiaryAdapter reuses it for its own row layout.
	 */
	class WorksHolder{
		private ImageView iv1,iv2;
	}
	/**
	 * Shows works two per row. Row r holds items 2r and 2r+1, and each image opens DiaryDetails
	 * with that item's id.
	 */
	class WorksAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Row count rounds up; e.g. 5 works: 5%2 is 1, so 5/2+1 = 3 rows, and 4 works give 2
			// rows. A null list gives 0 rows.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			WorksHolder holder=null;
			if(convertView==null){
				holder=new WorksHolder();
				convertView=LayoutInflater.from(HomepageActivity.this).inflate(R.layout.works_item, parent,false);
				holder.iv1=(ImageView) convertView.findViewById(R.id.iv1);
				holder.iv2=(ImageView) convertView.findViewById(R.id.iv2);
				convertView.setTag(holder);
			}else{
				holder=(WorksHolder) convertView.getTag();
			}
			// The last row of an odd-length list has one item; e.g. 5 works, row 2: 2*2+1 = 5
			// equals the size, so only item 4 is shown and iv2 is hidden.
			if(position*2+1==myWorksList.size()){
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+myWorksList.get(position*2).getPicUrl(), holder.iv1,SplashActivity.options_pic_middle);
				holder.iv2.setVisibility(View.INVISIBLE);
			}else{
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+myWorksList.get(position*2).getPicUrl(), holder.iv1,SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+myWorksList.get(position*2+1).getPicUrl(), holder.iv2,SplashActivity.options_pic_middle);
				holder.iv2.setVisibility(View.VISIBLE);
			}
			
			// The listeners capture the row position and read myWorksList at click time, so they
			// open whichever item is at that index when tapped.
			holder.iv1.setOnClickListener(new ImageView.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent inte = new Intent(HomepageActivity.this, DiaryDetails.class);
					inte.putExtra("DiaryDetails",myWorksList.get(position*2).getId());
					startActivity(inte);
				}
			});
			holder.iv2.setOnClickListener(new ImageView.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent inte = new Intent(HomepageActivity.this, DiaryDetails.class);
					inte.putExtra("DiaryDetails",myWorksList.get(position*2+1).getId());
					startActivity(inte);
				}
			});
			
			return convertView;
		}
	}
	
	/**
	 * Collected diaries two per row, built like WorksAdapter but with the co_diary_item layout.
	 */
	class DiaryAdapter extends BaseAdapter{
		@Override
		public int getCount() {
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
			WorksHolder holder=null;
			if(convertView==null){
				holder=new WorksHolder();
				convertView=LayoutInflater.from(HomepageActivity.this).inflate(R.layout.co_diary_item, parent,false);
				holder.iv1=(ImageView) convertView.findViewById(R.id.iv1);
				holder.iv2=(ImageView) convertView.findViewById(R.id.iv2);
				convertView.setTag(holder);
			}else{
				holder=(WorksHolder) convertView.getTag();
			}
			// For a single-item last row only iv1 gets a new listener; iv2 is hidden.
			if(position*2+1==myCoDiaryList.size()){
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+myCoDiaryList.get(position*2).getPicUrl(), holder.iv1,SplashActivity.options_pic_middle);
				holder.iv2.setVisibility(View.INVISIBLE);
				
				holder.iv1.setOnClickListener(new ImageView.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent inte = new Intent(HomepageActivity.this, DiaryDetails.class);
						inte.putExtra("DiaryDetails",myCoDiaryList.get(position*2).getId());
						startActivity(inte);
					}
				});
			}else{
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+myCoDiaryList.get(position*2).getPicUrl(), holder.iv1,SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+myCoDiaryList.get(position*2+1).getPicUrl(), holder.iv2,SplashActivity.options_pic_middle);
				holder.iv2.setVisibility(View.VISIBLE);
				
				holder.iv1.setOnClickListener(new ImageView.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent inte = new Intent(HomepageActivity.this, DiaryDetails.class);
						inte.putExtra("DiaryDetails",myCoDiaryList.get(position*2).getId());
						startActivity(inte);
					}
				});
				holder.iv2.setOnClickListener(new ImageView.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent inte = new Intent(HomepageActivity.this, DiaryDetails.class);
						inte.putExtra("DiaryDetails",myCoDiaryList.get(position*2+1).getId());
						startActivity(inte);
					}
				});
			}
			return convertView;
		}
	}
	
	/**
	 * One holder covers all sections of co_course_item5: a five-, four- and three-image strip and
	 * a one-image block, each with numbered step labels. getView shows one section and hides the
	 * others.
	 */
	class ViewHolder5{
		private ImageView pic5_01,pic5_02,pic5_03,pic5_04,pic5_05;
		private ImageView pic4_01,pic4_02,pic4_03,pic4_04;
		private ImageView pic3_01,pic3_02,pic3_03;
		private TextView tv5_step1,tv5_step2,tv5_step3,tv5_step4,tv5_step5;
		private TextView tv4_step1,tv4_step2,tv4_step3,tv4_step4;
		private TextView tv3_step1,tv3_step2,tv3_step3;
		private TextView tv1_step1;
		private LinearLayout lin5,lin4,lin3;
		private RelativeLayout rel1;
		private ImageView pic1_01;
	}
	/**
	 * Shows each collected course as one row, picking a section by its picture count.
	 */
	class CourseAdapter extends BaseAdapter
	{
		private LayoutInflater inflater; 
		
		public CourseAdapter()
		{
			inflater = LayoutInflater.from(HomepageActivity.this); 
		}
		
		@Override
		public int getCount() {
			// One row per course, unlike the paired adapters.
			return myCoCourseList==null?0:myCoCourseList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Counts above 5 are capped to 5, so e.g. getPicCount() 8 gives picType 5 and only the
			// first five pictures are shown.
			int picType=0;//0表示0张图片,1表示1张图片,3对应3张图片,4对应4张图片,5对应5张图片以上
			
			if (myCoCourseList.get(position).getPicCount() >5)
			{
				picType=5;
			} 
			else
			{
				picType=myCoCourseList.get(position).getPicCount();
			}
			
			String[] picStrings=null;
			String postpic=myCoCourseList.get(position).getPicS();
			ArrayList<String> picsList=new ArrayList<String>();
			// getPicS() holds picture paths joined by commas; e.g. "a,b,c" gives three entries, a
			// value with no comma gives one, and null or "" gives none.
			if(postpic==null||postpic.equals("")){
				
			}else{
				if(!postpic.contains(",")){
					picsList.add(postpic);
				}else{
					picStrings=postpic.split(",");
					for(int i=0;i<picStrings.length;i++){
						picsList.add(picStrings[i]);
					}
				}	
			}
			
			// Every row uses the same layout, so any recycled convertView carries a ViewHolder5
			// tag.
			ViewHolder5 holder5=null;
			if(convertView==null){
				convertView=inflater.inflate(R.layout.co_course_item5, null);
				holder5=new ViewHolder5();
				
				holder5.lin5=(LinearLayout) convertView.findViewById(R.id.lin5);
				holder5.pic5_01=(ImageView) convertView.findViewById(R.id.pic5_01);
				holder5.pic5_02=(ImageView) convertView.findViewById(R.id.pic5_02);
				holder5.pic5_03=(ImageView) convertView.findViewById(R.id.pic5_03);
				holder5.pic5_04=(ImageView) convertView.findViewById(R.id.pic5_04);
				holder5.pic5_05=(ImageView) convertView.findViewById(R.id.pic5_05);
				holder5.tv5_step1=(TextView) convertView.findViewById(R.id.tv5_step1);
				holder5.tv5_step2=(TextView) convertView.findViewById(R.id.tv5_step2);
				holder5.tv5_step3=(TextView) convertView.findViewById(R.id.tv5_step3);
				holder5.tv5_step4=(TextView) convertView.findViewById(R.id.tv5_step4);
				holder5.tv5_step5=(TextView) convertView.findViewById(R.id.tv5_step5);
				
				holder5.lin4=(LinearLayout) convertView.findViewById(R.id.lin4);
				holder5.pic4_01=(ImageView) convertView.findViewById(R.id.pic4_01);
				holder5.pic4_02=(ImageView) convertView.findViewById(R.id.pic4_02);
				holder5.pic4_03=(ImageView) convertView.findViewById(R.id.pic4_03);
				holder5.pic4_04=(ImageView) convertView.findViewById(R.id.pic4_04);
				holder5.tv4_step1=(TextView) convertView.findViewById(R.id.tv4_step1);
				holder5.tv4_step2=(TextView) convertView.findViewById(R.id.tv4_step2);
				holder5.tv4_step3=(TextView) convertView.findViewById(R.id.tv4_step3);
				holder5.tv4_step4=(TextView) convertView.findViewById(R.id.tv4_step4);
				
				holder5.lin3=(LinearLayout) convertView.findViewById(R.id.lin3);
				holder5.pic3_01=(ImageView) convertView.findViewById(R.id.pic3_01);
				holder5.pic3_02=(ImageView) convertView.findViewById(R.id.pic3_02);
				holder5.pic3_03=(ImageView) convertView.findViewById(R.id.pic3_03);
				holder5.tv3_step1=(TextView) convertView.findViewById(R.id.tv3_step1);
				holder5.tv3_step2=(TextView) convertView.findViewById(R.id.tv3_step2);
				holder5.tv3_step3=(TextView) convertView.findViewById(R.id.tv3_step3);
				
				holder5.rel1=(RelativeLayout) convertView.findViewById(R.id.rel1);
				holder5.pic1_01=(ImageView) convertView.findViewById(R.id.pic1_01);
				holder5.tv1_step1=(TextView) convertView.findViewById(R.id.tv1_step1);
				
				convertView.setTag(holder5);
				
			}else{
				holder5=(ViewHolder5) convertView.getTag();
			}
			// Each case sets the visibility of all four sections, because a recycled row may have
			// shown a different one. The case reads picsList by index up to its count. Two
			// pictures show the first one as a one-picture row; other counts have no section of
			// their own: all four are hidden, so a recycled row shows none of another course's pictures.
			switch (picType)
			{
			case 2:
			case 1:
				holder5.rel1.setVisibility(View.VISIBLE);
				
				holder5.lin5.setVisibility(View.GONE);
				holder5.lin4.setVisibility(View.GONE);
				holder5.lin3.setVisibility(View.GONE);
				
				holder5.tv1_step1.setText("1");
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(0), holder5.pic1_01,SplashActivity.options_pic_middle);
				break;
			case 3:
				holder5.rel1.setVisibility(View.GONE);
				
				holder5.lin5.setVisibility(View.GONE);
				holder5.lin4.setVisibility(View.GONE);
				holder5.lin3.setVisibility(View.VISIBLE);
				
				holder5.tv3_step1.setText("1");
				holder5.tv3_step2.setText("2");
				holder5.tv3_step3.setText("3");
				
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(0), holder5.pic3_01,SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(1), holder5.pic3_02,SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(2), holder5.pic3_03,SplashActivity.options_pic_middle);
				
				break;
			case 4:
				holder5.rel1.setVisibility(View.GONE);
				
				holder5.lin5.setVisibility(View.GONE);
				holder5.lin4.setVisibility(View.VISIBLE);
				holder5.lin3.setVisibility(View.GONE);
				
				holder5.tv4_step1.setText("1");
				holder5.tv4_step2.setText("2");
				holder5.tv4_step3.setText("3");
				holder5.tv4_step4.setText("4");
				
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(0), holder5.pic4_01,SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(1), holder5.pic4_02,SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(2), holder5.pic4_03,SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(3), holder5.pic4_04,SplashActivity.options_pic_middle);
				
				break;
			case 5:
				holder5.rel1.setVisibility(View.GONE);
				
				holder5.lin5.setVisibility(View.VISIBLE);
				holder5.lin4.setVisibility(View.GONE);
				holder5.lin3.setVisibility(View.GONE);
				
				holder5.tv5_step1.setText("1");
				holder5.tv5_step2.setText("2");
				holder5.tv5_step3.setText("3");
				holder5.tv5_step4.setText("4");
				holder5.tv5_step5.setText("5");
				
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(0), holder5.pic5_01,SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(1), holder5.pic5_02,SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(2), holder5.pic5_03,SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(3), holder5.pic5_04,SplashActivity.options_pic_middle);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+picsList.get(4), holder5.pic5_05,SplashActivity.options_pic_middle);
				
				break;

			default:
				holder5.rel1.setVisibility(View.GONE);
				
				holder5.lin5.setVisibility(View.GONE);
				holder5.lin4.setVisibility(View.GONE);
				holder5.lin3.setVisibility(View.GONE);
				break;
			}
		return convertView;
	}
	}
	/**
	 * Holds the two user cells of a paired row (head, name, signature, follow button); both
	 * FansAdapter and CareAdapter use it with the fans_item layout.
	 */
	class FansHolder{
		private RelativeLayout rel1,rel2;
		private RoundImageView iv1_head,iv2_head;
		private TextView tv1_name,tv2_name,tv1_sign,tv2_sign,tv1_care,tv2_care;
	}
	/**
	 * Fans two per row. A tap on a cell opens another HomepageActivity for that user, and the
	 * follow button calls setCare with type 4 and the fan's index in myFansList.
	 */
	class FansAdapter extends BaseAdapter{
		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			FansHolder holder=null;
			if(convertView==null){
				holder=new FansHolder();
				convertView=LayoutInflater.from(HomepageActivity.this).inflate(R.layout.fans_item, parent,false);
				holder.rel1=(RelativeLayout) convertView.findViewById(R.id.rel1);
				holder.iv1_head=(RoundImageView) convertView.findViewById(R.id.iv1_head);
				holder.tv1_name=(TextView) convertView.findViewById(R.id.tv1_name);
				holder.tv1_care=(TextView) convertView.findViewById(R.id.tv1_care);
				holder.tv1_sign=(TextView) convertView.findViewById(R.id.tv1_sign);
				
				holder.rel2=(RelativeLayout) convertView.findViewById(R.id.rel2);
				holder.iv2_head=(RoundImageView) convertView.findViewById(R.id.iv2_head);
				holder.tv2_name=(TextView) convertView.findViewById(R.id.tv2_name);
				holder.tv2_care=(TextView) convertView.findViewById(R.id.tv2_care);
				holder.tv2_sign=(TextView) convertView.findViewById(R.id.tv2_sign);
				convertView.setTag(holder);
			}else{
				holder=(FansHolder) convertView.getTag();
			}
			// A final copy of the holder, so the click listeners below can pass the same follow
			// button to setCare.
			final FansHolder holder1=holder;
			// Single-item last row: the second cell is hidden, e.g. 3 fans, row 1: 2*1+1 = 3.
			if(position*2+1==myFansList.size()){
				holder.rel2.setVisibility(View.INVISIBLE);
				// Head URL is the image host prefix, the photo path and the ".h128x128.jpg"
				// suffix.
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+myFansList.get(position*2).getUserHeadPhoto()+".h128x128.jpg", holder.iv1_head,SplashActivity.options_head);
				holder.tv1_name.setText(myFansList.get(position*2).getUserNickname());
				holder.tv1_sign.setText(myFansList.get(position*2).getSignature());
				
				// The item's current isBeCare is passed to setCare as the sign: 0 asks to follow
				// and 1 to unfollow. On success setCare flips the stored value and refreshes the
				// adapter, which rebuilds these listeners with the new sign.
				int isBeCare=myFansList.get(position*2).getIsBeCare();
				if(isBeCare==0){
					holder.tv1_care.setText("  关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
					holder.tv1_care.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(4,position*2, holder1.tv1_care,UserId,myFansList.get(position*2).getUserId(),0);
						}
					});
				}else{
					holder.tv1_care.setText("  已关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
					holder.tv1_care.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(4,position*2, holder1.tv1_care,UserId,myFansList.get(position*2).getUserId(),1);
						}
					});
				}
				
				holder.rel1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(HomepageActivity.this, HomepageActivity.class);
						intent.putExtra("HomepageActivity", myFansList.get(position*2).getUserId());
						startActivity(intent);
					}
				});
			}else{
				holder.rel2.setVisibility(View.VISIBLE);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+myFansList.get(position*2).getUserHeadPhoto()+".h128x128.jpg", holder.iv1_head,SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+myFansList.get(position*2+1).getUserHeadPhoto()+".h128x128.jpg", holder.iv2_head,SplashActivity.options_head);
				holder.tv1_name.setText(myFansList.get(position*2).getUserNickname());
				holder.tv2_name.setText(myFansList.get(position*2+1).getUserNickname());
				holder.tv1_sign.setText(myFansList.get(position*2).getSignature());
				holder.tv2_sign.setText(myFansList.get(position*2+1).getSignature());
				
				if(myFansList.get(position*2).getIsBeCare()==0){
					holder.tv1_care.setText("  关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
					holder.tv1_care.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(4,position*2, holder1.tv1_care,UserId,myFansList.get(position*2).getUserId(),0);
						}
					});
				}else{
					holder.tv1_care.setText("  已关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
					holder.tv1_care.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(4,position*2, holder1.tv1_care,UserId,myFansList.get(position*2).getUserId(),1);
						}
					});
				}
				
				if(myFansList.get(position*2+1).getIsBeCare()==0){
					holder.tv2_care.setText("  关注  ");
					holder.tv2_care.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
					holder.tv2_care.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(4,position*2+1, holder1.tv2_care,UserId,myFansList.get(position*2+1).getUserId(),0);
						}
					});
				}else{
					holder.tv2_care.setText("  已关注  ");
					holder.tv2_care.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
					holder.tv2_care.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(4,position*2+1, holder1.tv2_care,UserId,myFansList.get(position*2+1).getUserId(),1);
						}
					});
				}
				
				
				holder.rel1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(HomepageActivity.this, HomepageActivity.class);
						intent.putExtra("HomepageActivity", myFansList.get(position*2).getUserId());
						startActivity(intent);
					}
				});
				holder.rel2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(HomepageActivity.this, HomepageActivity.class);
						intent.putExtra("HomepageActivity", myFansList.get(position*2+1).getUserId());
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}
	
	/**
	 * Followed users two per row, the same as FansAdapter but reading myCareList and calling
	 * setCare with type 5.
	 */
	class CareAdapter extends BaseAdapter{
		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			FansHolder holder=null;
			if(convertView==null){
				holder=new FansHolder();
				convertView=LayoutInflater.from(HomepageActivity.this).inflate(R.layout.fans_item, parent,false);
				holder.rel1=(RelativeLayout) convertView.findViewById(R.id.rel1);
				holder.iv1_head=(RoundImageView) convertView.findViewById(R.id.iv1_head);
				holder.tv1_name=(TextView) convertView.findViewById(R.id.tv1_name);
				holder.tv1_care=(TextView) convertView.findViewById(R.id.tv1_care);
				holder.tv1_sign=(TextView) convertView.findViewById(R.id.tv1_sign);
				
				holder.rel2=(RelativeLayout) convertView.findViewById(R.id.rel2);
				holder.iv2_head=(RoundImageView) convertView.findViewById(R.id.iv2_head);
				holder.tv2_name=(TextView) convertView.findViewById(R.id.tv2_name);
				holder.tv2_care=(TextView) convertView.findViewById(R.id.tv2_care);
				holder.tv2_sign=(TextView) convertView.findViewById(R.id.tv2_sign);
				convertView.setTag(holder);
			}else{
				holder=(FansHolder) convertView.getTag();
			}
			final FansHolder holder1=holder;
			// Single-item last row hides the second cell, using the same arithmetic as the other
			// paired adapters.
			if(position*2+1==myCareList.size()){
				holder.rel2.setVisibility(View.INVISIBLE);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+myCareList.get(position*2).getUserHeadPhoto()+".h128x128.jpg", holder.iv1_head,SplashActivity.options_head);
				holder.tv1_name.setText(myCareList.get(position*2).getUserNickname());
				holder.tv1_sign.setText(myCareList.get(position*2).getSignature());
				if(myCareList.get(position*2).getIsBeCare()==0){
					holder.tv1_care.setText("  关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
					holder.tv1_care.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(5,position*2, holder1.tv1_care,UserId,myCareList.get(position*2).getUserId(),0);
						}
					});
				}else{
					holder.tv1_care.setText("  已关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
					holder.tv1_care.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(5,position*2, holder1.tv1_care,UserId,myCareList.get(position*2).getUserId(),1);
						}
					});
				}
				
				holder.rel1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(HomepageActivity.this, HomepageActivity.class);
						intent.putExtra("HomepageActivity", myCareList.get(position*2).getUserId());
						startActivity(intent);
					}
				});
			}else{
				holder.rel2.setVisibility(View.VISIBLE);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+myCareList.get(position*2).getUserHeadPhoto()+".h128x128.jpg", holder.iv1_head,SplashActivity.options_head);
				SplashActivity.imageLoader.displayImage("http://img.cdn.example/"+myCareList.get(position*2+1).getUserHeadPhoto()+".h128x128.jpg", holder.iv2_head,SplashActivity.options_head);
				holder.tv1_name.setText(myCareList.get(position*2).getUserNickname());
				holder.tv2_name.setText(myCareList.get(position*2+1).getUserNickname());
				holder.tv1_sign.setText(myCareList.get(position*2).getSignature());
				holder.tv2_sign.setText(myCareList.get(position*2+1).getSignature());
				
				if(myCareList.get(position*2).getIsBeCare()==0){
					holder.tv1_care.setText("  关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
					holder.tv1_care.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(5,position*2, holder1.tv1_care,UserId,myCareList.get(position*2).getUserId(),0);
						}
					});
				}else{
					holder.tv1_care.setText("  已关注  ");
					holder.tv1_care.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
					holder.tv1_care.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(5,position*2, holder1.tv1_care,UserId,myCareList.get(position*2).getUserId(),1);
						}
					});
				}
				
				if(myCareList.get(position*2+1).getIsBeCare()==0){
					holder.tv2_care.setText("  关注  ");
					holder.tv2_care.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
					holder.tv2_care.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(5,position*2+1, holder1.tv2_care,UserId,myCareList.get(position*2+1).getUserId(),0);
						}
					});
				}else{
					holder.tv2_care.setText("  已关注  ");
					holder.tv2_care.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
					holder.tv2_care.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							setCare(5,position*2+1, holder1.tv2_care,UserId,myCareList.get(position*2+1).getUserId(),1);
						}
					});
				}
				
				holder.rel1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(HomepageActivity.this, HomepageActivity.class);
						intent.putExtra("HomepageActivity", myCareList.get(position*2).getUserId());
						startActivity(intent);
					}
				});
				holder.rel2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(HomepageActivity.this, HomepageActivity.class);
						intent.putExtra("HomepageActivity", myCareList.get(position*2+1).getUserId());
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}
	/**
	 * Sends a follow (sign 0) or unfollow (sign 1) from careUserId to beCareUserId and updates the
	 * UI on code "2001". index -1 means the header button and flips care; otherwise type 4 or 5
	 * names the list whose item index is updated. A viewer id of "-1" only opens LoginActivity and
	 * sends nothing.
	 */
	private void setCare(final int type,final int index,final TextView careButton,String careUserId,String beCareUserId,final int sign){
		if(UserId.equals("-1")){
			Intent intent=new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else{
			HttpParamMethod httpParamMethod=new HttpParamMethod();
			ArrayList<HashMap<String, Object>> careRequest=httpParamMethod.setCare(careUserId,beCareUserId, sign);
			StringArrayAsyncTask task = new StringArrayAsyncTask(this, CommonVo.class, null, NetUtil.POST_STRING, true) {
				@Override
				public void onPostDataExecute(List<Object> arrayObj) {
					if (arrayObj == null || arrayObj.size() == 0) {
					}else {
						CommonVo commonVo = (CommonVo) arrayObj.get(0);
						 if (commonVo.getCode().equals("2001")) {
							 // Header button: sign 0 sets care to 1 with the followed style, and
							 // sign 1 sets care to 0 with the follow style, so the next tap sends
							 // the opposite sign.
							 if(index==-1){
								 switch (sign) {
								case 0:
									care=1;
									careButton.setText("\t\t\t已关注\t\t\t");
									careButton.setBackgroundResource(R.drawable.fensi_yiguanzhu_btn);
									break;
								case 1:
									care=0;
									careButton.setText("\t\t\t关注\t\t\t");
									careButton.setBackgroundResource(R.drawable.wo_gerenzhuye_guanzhu_btn);
									break;

								default:
									break;
								}
							 }else{
								// Fans or followed list of the viewed user: the viewer follows or
								// unfollows someone there, so only that row's isBeCare flips (1 for
								// sign 0, 0 for sign 1); the viewed user's counters stay.
								if(type==4){
									myFansList.get(index).setIsBeCare(sign==0?1:0);
									fansAdapter.notifyDataSetChanged();
								}else if(type==5){
									myCareList.get(index).setIsBeCare(sign==0?1:0);
									careAdapter.notifyDataSetChanged();
								}
                            }
						}else if("4031".equals(commonVo.getCode())){
							Toast.makeText(HomepageActivity.this, "不能对自己操作", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(HomepageActivity.this, "操作失败 "+commonVo.getCode(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			};
			task.execute(careRequest);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each tab case sets flag and its selected color and resets its own cursor. It then shows
		// the empty state with all tabs enabled when the count is 0, or disables all tabs and
		// fetches the first page; the loader re-enables them 500 ms after the response.
		switch (v.getId()) {
		case R.id.tv_works:
		case R.id.tv_works_:
			flag=0;
			setBottomState(flag);
			no_works=-1;
			if(worksNum==0){
				setClickEnabled(true);
				setMyWorksClear(0);
				lv_me.setCanLoadMore(false);
			}else{
				setClickEnabled(false);
				getMyWorks(-1,0);
			}
			break;
		case R.id.tv_diary:
		case R.id.tv_diary_:
			no_diary=-1;
			flag=1;
			setBottomState(flag);
			if(collectDiaryCount==0){
				setClickEnabled(true);
				setMyDiaryClear(0);
				lv_me.setCanLoadMore(false);
			}else{
				setClickEnabled(false);
				getMyDiary(-1,0);
			}
			break;
		case R.id.tv_course:
		case R.id.tv_course_:
			flag=2;
			no_course=-1;
			setBottomState(flag);
			if(collectTutoCount==0){
				setClickEnabled(true);
				setMyCourseClear(0);
				lv_me.setCanLoadMore(false);
			}else{
				setClickEnabled(false);
				getMyCourse(-1,0);
			}
			break;
		case R.id.tv_fans:
		case R.id.tv_fans_:
			lastUserId=null;
			flag=3;
			setBottomState(flag);
			if(beCareUserCount==0){
				setClickEnabled(true);
				setFansClear(0);
				lv_me.setCanLoadMore(false);
			}else{
				setClickEnabled(false);
				getMyFans(-1,0);
			}
			break;
		case R.id.tv_care:
		case R.id.tv_care_:
			flag=4;
			lastUserCareId=null;
			setBottomState(flag);
			if(careUserCount==0){
				setClickEnabled(true);
				setCareClear(0);
				lv_me.setCanLoadMore(false);
			}else{
				setClickEnabled(false);
				getMyCare(-1,0);
			}
			break;
		case R.id.iv_back:
		case R.id.rel_back:
			finish();
			break;
		case R.id.tv_care_head:
			// The header button passes index -1 and the current care as sign, so setCare updates
			// care instead of a list row.
			setCare(0,-1, tv_care_head,UserId,UserId_,care);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets every header and bar tab to the given enabled state; true enables all, false disables
	 * all while a request is running.
	 */
	private void setClickEnabled(boolean enabled){
		tv_works.setEnabled(enabled);
		tv_diary.setEnabled(enabled);
		tv_course.setEnabled(enabled);
		tv_fans.setEnabled(enabled);
		tv_care.setEnabled(enabled);
		
		tv_works_.setEnabled(enabled);
		tv_diary_.setEnabled(enabled);
		tv_course_.setEnabled(enabled);
		tv_fans_.setEnabled(enabled);
		tv_care_.setEnabled(enabled);
	}
	/**
	 * Enables only the bar copies; the loaders re-enable the header copies themselves, leaving the
	 * current tab's header label disabled.
	 */
	private void setClickTrue(){
		tv_works_.setEnabled(true);
		tv_diary_.setEnabled(true);
		tv_course_.setEnabled(true);
		tv_fans_.setEnabled(true);
		tv_care_.setEnabled(true);
	}
	/**
	 * Gives every tab label the unselected color first, so exactly one pair, header and bar copy,
	 * keeps the selected color. Values outside 0 to 4 leave all of them unselected.
	 */
	private void setBottomState(int i){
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
		
		switch (i) {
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
}
