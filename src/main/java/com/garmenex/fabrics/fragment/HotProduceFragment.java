/*
 * Shows a paged list of works for an activity id read from the host activity's intent, fetched
 * with a POST request and shown in a pull-to-refresh list through a NewActionListAdapter.
 * processLogic loads the first page, wires the no-network view to retry, and sets pull handlers
 * that wait 1.5 seconds before reloading from the start or asking for the next page. getActionList
 * shares startIndex, workList and adapter with those handlers: a "2001" response either replaces
 * or extends workList, then advances startIndex and turns load-more on or off against the reported
 * total.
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

/**
 * 热门生产
 */
public class HotProduceFragment extends BaseFragment {

	@MafIocView(id = R.id.lv_newAction)
	private PullRefreshListView lv_newAction;
	@MafIocView(id = R.id.no_net)
	private NoNetView no_net;
	
	
	/**
	 * processLogic overwrites this default with the intent extra, which is null if the extra is
	 * absent.
	 */
	String actId = "557165cdbaa4ed0edcb18073";
	int pageSize = 10;
	int sortBy = 0;
	/**
	 * Offset sent with each request; pull-down resets it to 0 and each successful response moves
	 * it past the loaded items.
	 */
	int startIndex = 0;
	
	List<WorkListVo> workList;
	NewActionListAdapter adapter;

	/**
	 * The retry asks with type 0, so the response replaces the list, then shows or hides the
	 * no-network view again.
	 */
	public void noNet() {
		this.isHasNet();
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
		
		// 获得从活动页面传入过来的actId
		actId = getActivity().getIntent().getStringExtra("ActionIntroduceAct");

		// 创建适配器
		adapter = new NewActionListAdapter();

		// 调用显示文件列表
		getActionList(0, true);

		noNet();
		
		
		 /**
		 * 下拉处理
		 */
		lv_newAction.setCanRefresh(true);
		lv_newAction.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {
			@Override
			public void onRefresh() {
				// The 1500 ms delay runs before the refresh indicator is closed and the first page
				// is requested.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lv_newAction.onRefreshComplete(new Date());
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
						// Type 1 makes the response append to workList when a list already exists.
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
     * A type of 0 replaces the list and any other value appends to it; type is final so the
     * callback can read it.
     */
    public void getActionList(final int type,boolean flag) {
		
		// 请求参数列表
		ArrayList<HashMap<String, Object>> params = SplashActivity.httpParamMethod.newActionList(actId, pageSize, sortBy, startIndex);
		// 调用
		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null,NetUtil.POST_STRING,flag) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				// 如果不为null
				if (result != null && result.size() != 0) {
					// 强制转化为CommonVo
					CommonVo commonVo = (CommonVo) result.get(0);
					// 如果commonVo的code等于2001
					if ("2001".equals(commonVo.getCode())) {
						// 获得到数据转化为字符串并转化为回复对象
						WorkListRpVo workListRpVo = JSON.parseObject(commonVo.getData().toString(), WorkListRpVo.class);
						int workCount = (int) workListRpVo.getWorkCount();
						// 加载更多时保留已有列表，否则获得新的文件列表
						boolean loadMore = type != 0 && workList != null;
						if (!loadMore) {
							workList = workListRpVo.getWorkList();
						}

						//当用户往下滑动到加载更多的时候
						if(loadMore){
							//获得列表
							List<WorkListVo> list = workListRpVo.getWorkList();
							//给总文件列表添加数据对象列表
							workList.addAll(list);
							//传入要显示列表
							adapter.setData(getActivity(), workList);
							//adapter通知数据更改
							adapter.notifyDataSetChanged();
						}else{
							//当第一次加载或者滑动至刷新的时候，执行默认值
							// 传入要显示列表
							adapter.setData(getActivity(), workList);
							// 显示列表的适配器给显示模块
							lv_newAction.setAdapter(adapter);
						}

						// With 10 items loaded, the next request uses an offset of 11.
						startIndex = workList.size()+1;

						// For example, with workCount 25, pages of 10, 10 and 5 bring the size to
						// 25, which disables load-more.
						if(workList.size() >= workCount){
							lv_newAction.setCanLoadMore(false);
						}else{
							lv_newAction.setCanLoadMore(true);
						}

						
					} else {
						// 显示错误信息
						ToastUtil.showLongToast(commonVo.getMsg(), getActivity());
					}
				}

			}
		};
		// 传入参数执行
		task.execute(params);
	}

}
