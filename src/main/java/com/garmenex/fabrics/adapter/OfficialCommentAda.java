/*
 * Lists article comments from ArticleCommentVo items, each row showing the commenter's head photo,
 * nickname, creation date text and comment content. Rows are recycled through a ViewHolder kept on
 * the view tag. Tapping a head photo opens HomepageActivity with that commenter's user id. getItem
 * and getItemId return fixed values, so rows are bound only by position into the list.
 */
package com.garmenex.fabrics.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmenex.fabrics.HomepageActivity;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.vo.ArticleCommentVo;

import java.util.ArrayList;
import java.util.List;

public class OfficialCommentAda extends BaseAdapter {

	private Context context;
	/**
	 * The initial empty list is replaced by the constructor argument, so passing null makes
	 * getCount throw.
	 */
	private List<ArticleCommentVo> commentVoList = new ArrayList<ArticleCommentVo>(); 
	public OfficialCommentAda(Context context, List<ArticleCommentVo> commentVoList) {
		this.context = context;
		this.commentVoList = commentVoList;
	}


	@Override
	public int getCount() {
		return commentVoList.size();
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
		
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			// The row is inflated with no parent, so the root's layout params from the XML are not
			// applied; the ListView gives the row default params when it adds it.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_official_comment, null);
			holder.riv_head = (RoundImageView) convertView.findViewById(R.id.riv_head);      
			holder.tv_commUser = (TextView) convertView.findViewById(R.id.tv_commUser);				
			holder.iv_commListlike = (ImageView) convertView.findViewById(R.id.iv_commListlike);		
			holder.tv_likeCount = (TextView) convertView.findViewById(R.id.tv_likeCount);			
			holder.tv_commContent = (TextView) convertView.findViewById(R.id.tv_commContent);
			holder.tv_replaytime = (TextView) convertView.findViewById(R.id.tv_replaytime);
			holder.view_click = convertView.findViewById(R.id.view_click);
			holder.rel_ = (RelativeLayout) convertView.findViewById(R.id.rel_);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		String logo_url = "http://img.pictures.example/"+commentVoList.get(position).getUserHeadPhoto();
		SplashActivity.imageLoader.displayImage(logo_url, holder.riv_head,SplashActivity.options_head);
		
		holder.tv_commUser.setText(commentVoList.get(position).getUserNickname());
		holder.tv_replaytime.setText(commentVoList.get(position).getCreateDateStr());
		String content = commentVoList.get(position).getCommentContent();
		holder.tv_commContent.setText(content);
		
		// The listener is reattached on each bind so a recycled row opens the profile for its
		// current position.
		holder.riv_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,HomepageActivity.class);
				intent.putExtra("HomepageActivity", commentVoList.get(position).getUserId());
				context.startActivity(intent);
			}
		});	
		return convertView;
	}
	
	/**
	 * Holds the child views found once per inflated row, so later binds skip the lookups.
	 */
	class ViewHolder{
		private RoundImageView riv_head;      
		private TextView tv_commUser;				
		private ImageView iv_commListlike;		
		private TextView tv_likeCount;			
		private TextView tv_commContent;
		private TextView tv_replaytime;
		private View view_click;   	
		private RelativeLayout rel_;
	}
}
