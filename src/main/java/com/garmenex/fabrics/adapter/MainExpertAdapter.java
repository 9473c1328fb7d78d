/*
 * Supplies grid cells for FirstPageUserVo entries, each showing the user's head photo and the
 * nickname beneath it. The photo is loaded through the shared SplashActivity loader. Every call
 * inflates a new cell rather than reusing convertView.
 */
package com.garmenex.fabrics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.vo.FirstPageUserVo;

import java.util.ArrayList;
import java.util.List;

public class MainExpertAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<FirstPageUserVo> userList;
	
	public MainExpertAdapter(Context context,List<FirstPageUserVo> userList) {
		this.context = context;
		this.userList = userList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		// A null list is swapped for an empty one here, so the grid shows no cells instead of
		// failing. getView is only asked for positions below this count.
		if(userList == null){
			userList = new ArrayList<FirstPageUserVo>();
		}
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder") 
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		View view = inflater.inflate(R.layout.main_hot_expert_gridview_item, parent,false);
		ImageView iv_hotexpert = (ImageView) view.findViewById(R.id.iv_hotexpert);
		TextView tv_expert = (TextView) view.findViewById(R.id.tv_expert);
		// The stored photo value is treated as a path and appended to the fixed image host prefix.
		String logo_url = "http://img.pictures.example/"+userList.get(position).getUserHeadPhoto();
		SplashActivity.imageLoader.displayImage(logo_url, iv_hotexpert,SplashActivity.options_head);
		tv_expert.setText(userList.get(position).getUserNickname());
		return view;

	}

}
