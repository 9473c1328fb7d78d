/*
 * Shows a latest-activity feed of WorkListVo entries, each with a square work picture, the
 * author's round head photo, nickname and vote count. setData must run before the list asks for a
 * count, because it sets both the list and the inflater. A vote click goes ahead only when
 * MainActivity.isLogin passes for the context; vote then posts the request and, on success, raises
 * the stored count. A head click opens HomepageActivity for the author.
 */
package com.garmenex.fabrics.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.LogUtil;
import com.dranotix.util.ToastUtil;
import com.garmenex.fabrics.HomepageActivity;
import com.garmenex.fabrics.MainActivity;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.WorkListVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 最新活动
 */
@SuppressLint("ViewHolder") public class NewActionListAdapter extends BaseAdapter {

	private List<WorkListVo> workList;
	private Context mContext;
	private LayoutInflater inflater;
	
	/**
	 * This single square params object, Constants.WIDTH on each side, is shared by every row's
	 * picture.
	 */
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Constants.WIDTH,Constants.WIDTH);
	
	/**
	 * The context is later cast to Activity for the login check, so an Activity must be passed
	 * here.
	 */
	public void setData(Context context, List<WorkListVo> workList) {
		this.workList = workList;
		this.mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return workList.size();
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
		final ViewHolder holder;
		// Rows are recycled. A new row is inflated and its views cached in a ViewHolder on the tag
		// only when convertView is null; otherwise the cached holder is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_newaction, parent,false);
			holder.iv_newAction = (ImageView) convertView.findViewById(R.id.iv_newAction);
			holder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_vote = (TextView) convertView.findViewById(R.id.tv_vote);
			holder.tv_poll = (TextView) convertView.findViewById(R.id.tv_poll);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.iv_newAction.setLayoutParams(params);
		SplashActivity.imageLoader.displayImage("http://img.pictures.example/"+workList.get(position).getWorkPicUrl(), holder.iv_newAction,SplashActivity.options_pic_middle);
		SplashActivity.imageLoader.displayImage("http://img.pictures.example/"+workList.get(position).getUserHeadPhoto(), holder.iv_head,SplashActivity.options_head);
		holder.tv_name.setText(workList.get(position).getUserNickname());
		holder.tv_poll.setText(workList.get(position).getTicketCount()+"票");
		LogUtil.i("===========1", holder.tv_poll.toString());
		// Listeners are set on every bind, not only on inflate, because a recycled row must act on
		// its new position.
		holder.tv_vote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(MainActivity.isLogin((Activity) mContext)){
					vote(position,holder.tv_poll);
				}
			}
		});
		holder.iv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, HomepageActivity.class);
				intent.putExtra("HomepageActivity", workList.get(position).getUsreId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Sends a vote for the work at this position and, on code 2001, stores and shows the count plus
	 * one.
	 */
	protected void vote(final int position, final TextView tv) {
		
		// httpParamMethod builds the request parameters from the work id, and the task below is
		// executed with them.
		ArrayList<HashMap<String, Object>> voteRequest = SplashActivity.httpParamMethod.vote(workList.get(position).getWorkId());		
		
		StringArrayAsyncTask task = new StringArrayAsyncTask(mContext, CommonVo.class, null, NetUtil.POST_STRING, true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				// A null or empty result leaves the count and label unchanged and shows no
				// message.
				if (result == null || result.size() == 0) {
					return;
				}
				CommonVo commonVo = (CommonVo) result.get(0);
				if ("2001".equals(commonVo.getCode())) {
					ToastUtil.showLongToast("投票成功", mContext);

					// The new count is stored on the work, so a redrawn row shows it too.
					int ticketCount = workList.get(position).getTicketCount();
					// For example, a stored count of 7 becomes 8, and the label shows 8 followed
					// by the vote suffix.
					ticketCount = ticketCount + 1;
					workList.get(position).setTicketCount(ticketCount);
					tv.setText(ticketCount + "票");
				} else {
					// Any other code shows the server's message and leaves the count as it was.
					ToastUtil.showLongToast(commonVo.getMsg(), mContext);
				}
			}
		};
		
		task.execute(voteRequest);
	}
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView iv_newAction;
		RoundImageView iv_head;
		TextView tv_name;
		TextView tv_vote;	
		TextView tv_poll;
	}
}
