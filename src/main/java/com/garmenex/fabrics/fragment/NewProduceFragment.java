/*
 * Loads the works of one activity into a pull-to-refresh list, and shows a no-network view while
 * offline. The activity is identified by the ActionIntroduceAct extra of the host intent.
 * processLogic creates the adapter, requests the first page and wires refresh and load-more, each
 * of which waits 1.5 s before requesting. getActionList sends actId, pageSize, sortBy and
 * startIndex: type 0 replaces workList and rebinds the adapter, while other types append and
 * notify. After each reply, startIndex and load-more are recomputed from the held count and the
 * server's workCount.
 */
package com.garmenex.fabrics.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.fragment.BaseFragment;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.adapter.NewActionListAdapter;
import com.garmenex.fabrics.myView.NoNetView;
import com.garmenex.fabrics.myView.PullRefreshListView;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.WorkListRpVo;
import com.garmenex.fabrics.vo.WorkListVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/*******************************************************************************
 * 新品的界面
 */
public class NewProduceFragment extends BaseFragment {
	@MafIocView(id = R.id.lv_newAction)
	private PullRefreshListView lv_newAction;
	@MafIocView(id = R.id.no_net)
	private NoNetView no_net;
	// 活动的详情给接口的参数
	String actId = "557165cdbaa4ed0edcb18073";
	/**
	 * Works requested per call.
	 */
	int pageSize = 100;
	int sortBy = 1;
	/**
	 * Offset sent with each request. A refresh resets it to 0, and each reply recomputes it.
	 */
	int startIndex = 0;
	NewActionListAdapter adapter;
	 /**
	  * Set by a type-0 reply, then appended to by later pages.
	  */
	 List<WorkListVo> workList;

	/**
	 * Syncs the no-network view now, and wires its retry to reload the first page and then check
	 * the network again.
	 */
	public void noNet() {
		isHasNet();
		no_net.onRefreshNet(new NoNetView.onRefreshNet() {
			@Override
			public void onRefresh() {
				getActionList(0, true);
				isHasNet();
			}
		});
	}

	private void isHasNet() {
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			no_net.setVisibility(View.VISIBLE);
		} else {
			no_net.setVisibility(View.GONE);
		}
	}

	@Override
	protected View loadViewLayout() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_produce, null);
		return view;
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void processLogic() {
		// Replaces the default actId. If the extra is absent, getStringExtra returns null.
		actId = getActivity().getIntent().getStringExtra("ActionIntroduceAct");
		adapter = new NewActionListAdapter();
		// The first page is requested before the list listeners are attached.
		getActionList(0, true);
		noNet();
		lv_newAction.setCanRefresh(true);
		lv_newAction.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {
			@Override
			public void onRefresh() {

				// Both callbacks wait 1500 ms on a Handler created here before acting.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_newAction.onRefreshComplete(new Date());
						// Reset so the refresh asks from the start and replaces the list.
						startIndex = 0;
						getActionList(0, false);
					}
				}, 1500);
			}

			@Override
			public void onLoadMore() {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_newAction.onLoadMoreComplete();
						// Type 1 appends the page found at the current startIndex.
						getActionList(1, false);
					}
				}, 1500);
			}
		});

	}

	@Override
	protected void setListener() {

	}

	/**
	 * Type 0 replaces the list and type 1 appends to it. flag is passed straight to
	 * StringArrayAsyncTask.
	 */
	public void getActionList(final int type, boolean flag) {
		// 网络请求
		ArrayList<HashMap<String, Object>> params = SplashActivity.httpParamMethod.newActionList(actId, pageSize,
				sortBy, startIndex);
		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null, NetUtil.POST_STRING,
				flag) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				// An empty or null reply is ignored, leaving the list unchanged.
				if (result == null || result.size() == 0)
					return;
				CommonVo commonVo = (CommonVo) result.get(0);
				// A code other than "2001" shows the server message as a long toast and stops.
				if (!"2001".equals(commonVo.getCode())) {
					ToastUtil.showLongToast(commonVo.getMsg(), getActivity());
					return;
				}
				WorkListRpVo workListRpVo = JSON.parseObject(commonVo.getData().toString(), WorkListRpVo.class);
				// Total number of works on the server, used to decide whether more can be loaded.
				int workCount = (int) workListRpVo.getWorkCount();
				if (type == 0)
					workList =workListRpVo.getWorkList();
				if (type != 0) {
					List<WorkListVo> lists = workListRpVo.getWorkList();
					workList.addAll(lists);
					adapter.setData(getActivity(), workList);
					adapter.notifyDataSetChanged();
				} else {
					adapter.setData(getActivity(), workList);
					lv_newAction.setAdapter(adapter);
				}
				// The next offset is one past the held count. For example, 100 works give
				// startIndex 101.
				startIndex = workList.size()+1;
				// With workCount 250, holding 100 works keeps load-more on, and holding 250 turns
				// it off.
				if (workList.size() >= workCount) {
					lv_newAction.setCanLoadMore(false);
				} else {
					lv_newAction.setCanLoadMore(true);
				}

			}
		};
		task.execute(params);
	}

}
