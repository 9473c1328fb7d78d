/*
 * Shows one activity's details: processLogic reads the activity id from the host Activity's intent
 * and posts a request, and on code "2001" the data is parsed into ActivityDetailsRpVo, the title
 * picture is loaded, and the introduction and schedule text are filled in. A no-network view
 * appears when offline, and its refresh re-sends the request. The share icon opens a share menu
 * that uses the loaded introduction as its title.
 */
package com.garmenex.fabrics.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.fragment.BaseFragment;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.util.ToastUtil;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.myView.NoNetView;
import com.garmenex.fabrics.util.ShareUtil;
import com.garmenex.fabrics.vo.ActivityDetailsRpVo;
import com.garmenex.fabrics.vo.CommonVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionIntroduceFragment extends BaseFragment {

	@MafIocView(id = R.id.tv_introduce)
	private TextView tv_introduce;
	@MafIocView(id = R.id.tv_plan)
	private TextView tv_plan;
	@MafIocView(id = R.id.iv_share_action, click = "setOnClick")//分享
	private ImageView iv_share_action;
	@MafIocView(id = R.id.iv_pic)
	private ImageView iv_pic;
	@MafIocView(id = R.id.no_net)
	private NoNetView no_net;
	/**
	 * Replaced in processLogic by the intent extra, which is null if the extra is absent.
	 */
	private String actId = "557e4aadbaa4ed12207c3ac9";
	/**
	 * Null until a successful response; sharing checks it.
	 */
	private ActivityDetailsRpVo actDetail;
	
	public void noNet() {
		isHasNet();
		no_net.onRefreshNet(new NoNetView.onRefreshNet() {
			@Override
			public void onRefresh() {
				// Re-sends first, then re-checks the network to show or hide this view.
				sendData();
				isHasNet();
			}
		});
	}

	private void isHasNet() {
		boolean isHasNet = NetWorkUtils.hasNetwork(getActivity());
		if (!isHasNet) {
			no_net.setVisibility(View.VISIBLE);
		} else {
			no_net.setVisibility(View.GONE);
		}
	}
	
	public void setOnClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.iv_share_action://分享

			String content = "活动报名啦！喜欢手工Life上的活动，希望拿个奖露个脸，大伙都来吧！";
			String title = "";
			// Before the details load, the share title stays empty.
			if (actDetail != null) {
				title = actDetail.getActivityIntroduction();
			}
			
			String url = "http://app.handcraft.example/sgapp/share/queryActivity/?id="+ actId;
			
			ShareUtil util = new ShareUtil(getActivity(), title, content,url, "", null);
			util.showShareMenu("2");
			break;

		default:
			break;
		}
	}

	@Override
	protected View loadViewLayout() {
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_action_introduce, null);
		return view;
	}

	@Override
	protected void findViewById() {
		// 适配屏幕
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				Constants.WIDTH, Constants.WIDTH * 3 / 4);
		// Width is Constants.WIDTH and height three quarters of it by integer division; e.g. 1000
		// gives 750.
		iv_pic.setLayoutParams(layoutParam);
	}

	@Override
	protected void processLogic() {
		// The id must be read before sendData, which puts it in the request.
		actId = getActivity().getIntent().getStringExtra("ActionIntroduceAct");
		sendData();
		noNet();
	}

	@Override
	protected void setListener() {
	}

	public void sendData() {
		ArrayList<HashMap<String, Object>> actionRequest = SplashActivity.httpParamMethod.action(actId);
		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(),CommonVo.class, null, NetUtil.POST_STRING, true) {

			@Override
			public void onPostDataExecute(List<Object> result) {
				// A null or empty result leaves the views unchanged.
				if (result != null && result.size() != 0) {

					CommonVo commonVo = (CommonVo) result.get(0);
					String code = commonVo.getCode();
					if ("2001".equals(code)) {// 获取活动
						// The data object's string form is parsed as JSON, and the picture path is
						// appended to a fixed host.
						actDetail = JSON.parseObject(commonVo.getData().toString(), ActivityDetailsRpVo.class);
						// 显示图片
						SplashActivity.imageLoader.displayImage("http://img.handcraft.example/"+ actDetail.getTitlePicUrl(), iv_pic,SplashActivity.options_pic_middle);
						// 设置内容
						tv_introduce.setText(actDetail.getActivityIntroduction());
						// 设置计划
						tv_plan.setText(actDetail.getActivityArrange());

					} else {
						// Any other code shows the server's message.
						ToastUtil.showLongToast(commonVo.getMsg(),getActivity());
					}
				}
			}
		};
		task.execute(actionRequest);
	}
}
