/*
 * Loads a paged list of activities from the server into a pull-to-refresh list. getData posts a
 * request built from pageSize and startIndex. On a response whose code is "2001" it parses the
 * data into an ActivityListRpVo and files each item into currentList (isOverdue 0) or pastList
 * (isOverdue 1), stored under keys "0" and "1" in the map given to TestSectionedAdapter. A refresh
 * rebuilds the lists and the adapter, while load-more appends to the same lists and notifies the
 * adapter. Tapping a row opens ActionIntroduceAct with that item's actId.
 */
package com.garmenex.fabrics;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.LogUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.myView.ActionListView;
import com.garmenex.fabrics.pinnedlistview.TaskModelBean;
import com.garmenex.fabrics.pinnedlistview.TestSectionedAdapter;
import com.garmenex.fabrics.vo.ActivityForListVo;
import com.garmenex.fabrics.vo.ActivityListRpVo;
import com.garmenex.fabrics.vo.CommonVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:最新活动
 */
public class ActionListAct extends BaseActivity {

	Map<String , List<ActivityForListVo>> map;
	TestSectionedAdapter testSectionedAdapter;
	private List<String> group;
	private List<TaskModelBean> taskList;
	/**
	 * workList holds every loaded item in server order, and currentList and pastList split those
	 * items by isOverdue. An item with any other isOverdue value appears only in workList. allList
	 * is currentList followed by pastList.
	 */
	List<ActivityForListVo> workList,currentList,pastList,allList;
	@MafIocView(id = R.id.lv_action)
	private ActionListView lv_action;
	@MafIocView(id=R.id.ll_title)
	public static LinearLayout ll_title;
	@MafIocView(click = "setOnClick", id = R.id.iv_bottom_left)
	private ImageView iv_bottom_left;
	@MafIocView(click = "setOnClick", id = R.id.iv_bottom_right)
	private ImageView iv_bottom_right;


	/** 设置点击事件 */
	public void setOnClick(View view) {
		switch (view.getId()) {
		case R.id.iv_bottom_left:
			finish();
			break;
		default:
			break;
		}
	}

	private String actId = "557165cdbaa4ed0edcb18073";// 活动id
	private int pageSize = 10;// 设定每页有多少条记录
	private int sortBy = 1;
	/**
	 * Offset sent with the next request. After each successful page it is set to the loaded item
	 * count plus one, and a refresh resets it to 0.
	 */
	private int startIndex = 0;
	private boolean isLoading = false;


	
	private TextView progressBarTextView;
	private AnimationDrawable loadingAnimation;
	private View progressBarView;
	
	
	private List<String> listTag=new ArrayList<String>();

	@Override
	protected void loadViewLayout() {
	}
	@Override
	protected void setViewLogic() {
		// The layout is set here rather than in loadViewLayout. lv_action is then looked up
		// explicitly before getData(0) requests the first page.
		setContentView(R.layout.act_action);
		MafConstants.activityList.add(this);
		lv_action = (ActionListView) findViewById(R.id.lv_action);
		iv_bottom_right.setVisibility(View.GONE);
		getData(0);
	}
	
	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		lv_action.setCanRefresh(true);
		lv_action.setPullRefreshListener(new ActionListView.PullRefreshListener() {
			@Override
			public void onRefresh() {
				lv_action.onRefreshComplete(new Date());
				startIndex = 0;
				getData(0);
			}

			@Override
			public void onLoadMore() {
				lv_action.onLoadMoreComplete();
				getData(1);
			}
		});
		lv_action.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第0项为下拉刷新头部
				if (position - 1 >= 0) {
					// A null item from the adapter is ignored, so the tap opens nothing.
					Intent intent = new Intent(ActionListAct.this,
							ActionIntroduceAct.class);
					ActivityForListVo actionVo = (ActivityForListVo) testSectionedAdapter
							.getItem(position - 1);
					if (actionVo != null) {
						intent.putExtra("ActionIntroduceAct", actionVo.getActId());
						startActivity(intent);
					}
				}
			}
		});
	}
	
	/** type为0时重新加载列表，为1时加载更多 */
	public void getData(int type) {
		// A new map is made on every call, but only a refresh hands it to a new adapter. On
		// load-more the adapter keeps the earlier map, whose lists are the same currentList and
		// pastList objects being appended to.
		map=new HashMap<String, List<ActivityForListVo>>();
		ArrayList<HashMap<String, Object>> actionListRequest = SplashActivity.httpParamMethod
				.actionList(pageSize, startIndex);
		StringArrayAsyncTask task = new StringArrayAsyncTask(
				ActionListAct.this, CommonVo.class, null,
				NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				// A null or empty result, or a code other than "2001", leaves the lists and
				// startIndex unchanged.
				if (result != null && result.size() != 0) {
					CommonVo commonVo = (CommonVo) result.get(0);
					if ("2001".equals(commonVo.getCode())) {

						ActivityListRpVo activityListRpVo = JSON.parseObject(
								commonVo.getData().toString(),
								ActivityListRpVo.class);
						Long count = activityListRpVo.getActivityCount();
						LogUtil.i("count==", ""+count);
						
						
						if (type == 0) {
							workList = activityListRpVo.getActivityList();
							currentList=new ArrayList<ActivityForListVo>();
							pastList=new ArrayList<ActivityForListVo>();
							allList=new ArrayList<ActivityForListVo>();
							for (int i = 0; i < workList.size(); i++) {
								if(workList.get(i).getIsOverdue()==0){
									currentList.add(workList.get(i));
								}else if(workList.get(i).getIsOverdue()==1){
									pastList.add(workList.get(i));
								}
							}
							allList.addAll(currentList);
							allList.addAll(pastList);
							LogUtil.i("currentList", ""+currentList);
							LogUtil.i("pastList", ""+pastList);
							map.put(0+"", currentList);
							map.put(1+"", pastList);
							// Example: a first page of 10 items sets startIndex to 11.
							startIndex = workList.size() + 1;
							testSectionedAdapter = new TestSectionedAdapter(
									ActionListAct.this, map);
							lv_action.setAdapter(testSectionedAdapter);
							
							// Load-more stays enabled only while 5 or fewer items are loaded; at 6
							// or more it is switched off.
							if (workList.size() > 5) {
								lv_action.setCanLoadMore(false);
							} else {
								lv_action.setCanLoadMore(true);
							}
						}else if(type == 1){
							List<ActivityForListVo> wklist = activityListRpVo
									.getActivityList();
							// 新的一页按isOverdue追加到两组，接着上一页往后取
							workList.addAll(wklist);
							for (int i = 0; i < wklist.size(); i++) {
								if (wklist.get(i).getIsOverdue() == 0) {
									currentList.add(wklist.get(i));
								} else if (wklist.get(i).getIsOverdue() == 1) {
									pastList.add(wklist.get(i));
								}
							}
							// Example: a second page of 10 on top of 10 gives workList 20 items,
							// so startIndex becomes 21.
							startIndex = workList.size() + 1;
							testSectionedAdapter.notifyDataSetChanged();
							
							if (workList.size() > 5) {
								lv_action.setCanLoadMore(false);
							} else {
								lv_action.setCanLoadMore(true);
							}
						}

					}
				}
			}
		};
		task.execute(actionListRequest);
	}
}
