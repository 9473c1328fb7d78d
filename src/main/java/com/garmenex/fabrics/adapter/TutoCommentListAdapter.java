/*
 * Lists tutorial comments and lets the user delete their own comments or like other people's.
 * getView binds the head photo, nickname, like count, reply-formatted content and time. It then
 * compares the comment's user id with the cached userInfo from GetDataInfo: own comments get a
 * delete icon with the count hidden, while other comments, or every row when no user is cached, go
 * through zanM. Both actions check MainActivity.isLogin, edit the backing list in place and call
 * notifyDataSetChanged so the list redraws from it.
 */
package com.garmenex.fabrics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.fabrics.MainActivity;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.commonport.TutoLikeOrDelete;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.vo.QueryCommentRpVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.List;

public class TutoCommentListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<QueryCommentRpVo> queryCommentRpVo;

	private Context context;

	/**
	 * Must be called before the list first asks for a count. The context must be an Activity
	 * because the click handlers cast it.
	 */
	public void setData(Context context, List<QueryCommentRpVo> queryCommentRpVo) {
		this.context = context;
		this.queryCommentRpVo = queryCommentRpVo;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {		
		return queryCommentRpVo.size();
	}

	@Override
	public Object getItem(int position) {
		return queryCommentRpVo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.commentlist_item, parent,false);
			
			holder.riv_head = (RoundImageView) convertView.findViewById(R.id.riv_head);
			holder.tv_commUser = (TextView) convertView.findViewById(R.id.tv_commUser);
			holder.iv_commListlike = (ImageView) convertView.findViewById(R.id.iv_commListlike);
			holder.tv_likeCount = (TextView) convertView.findViewById(R.id.tv_likeCount);
			holder.tv_commContent = (TextView) convertView.findViewById(R.id.tv_commContent);
			holder.tv_replaytime = (TextView) convertView.findViewById(R.id.tv_replaytime);
			holder.view_click = convertView.findViewById(R.id.view_click);
			holder.rel_ = (RelativeLayout) convertView.findViewById(R.id.rel_);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String logo_url = "http://img.pictures.example/"+queryCommentRpVo.get(position).getUserHead();
		SplashActivity.imageLoader.displayImage(logo_url, holder.riv_head,SplashActivity.options_head);
		holder.tv_commUser.setText(queryCommentRpVo.get(position).getUserNickname());	
		// Concatenating with a string shows the int count as text; passing the int itself to
		// setText would treat it as a resource id.
		holder.tv_likeCount.setText(""+ queryCommentRpVo.get(position).getPariCount());

		String content = queryCommentRpVo.get(position).getContent();
		String beCommuser = queryCommentRpVo.get(position).getBeCommUserNickName();

		// When the comment replies to someone, their nickname is colored between the fixed prefix
		// and the content; otherwise the content is shown plain.
		if(beCommuser!=null){
			setTextForegoundColor(holder.tv_commContent, beCommuser, content);
		}else{
			holder.tv_commContent.setText(queryCommentRpVo.get(position).getContent());
		}
		
		//删除或者点赞
		String commentUserId = queryCommentRpVo.get(position).getUserId();
		// A null userInfo sends every row to the like action. When a user is cached, commentUserId
		// must be non-null because equals is called on it.
		final UserDetailInfoVo userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");	
		
		if(userInfo!=null){
			if(commentUserId.equals(userInfo.getUserId())){
				// Visibility is set in both branches, here and in zanM, because a recycled row may
				// still show the other state.
				holder.tv_likeCount.setVisibility(View.INVISIBLE);
				holder.iv_commListlike.setImageResource(R.drawable.delete_replay);
				holder.view_click.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {	
						if (MainActivity.isLogin((Activity) context)){
						
							TutoLikeOrDelete.deleteComment(queryCommentRpVo.get(position).getCommentId(),
									userInfo.getUserId(),(Activity)context);
						
							// The comment is removed from the local list right after the delete
							// call, and the list is redrawn; later comments shift down one
							// position.
							queryCommentRpVo.remove(position);
							notifyDataSetChanged();	
						}
					}
				});
			}else{		
				zanM(position,holder);
			}	
		}else{		
			zanM(position,holder);
		}
		
		holder.tv_replaytime.setText(queryCommentRpVo.get(position).getCommTimeStr());
		
		return convertView;
	}
	/**
	 * Sets up the like action: it shows the count and the like icon, and on click treats a null
	 * isBePari as 0. A value of 1 only shows a toast. Any other value marks the comment liked,
	 * raises the count (for example 4 to 5), updates the label, sends the like with the cached
	 * user's id and redraws.
	 */
	private void zanM(final int position,final ViewHolder holder) {
		holder.tv_likeCount.setVisibility(View.VISIBLE);
		holder.iv_commListlike.setImageResource(R.drawable.zan);	
		holder.view_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MainActivity.isLogin((Activity) context)){
					int ispari;
					
					if(queryCommentRpVo.get(position).getIsBePari()==null){
						ispari=0;
					}else{
						 ispari = queryCommentRpVo.get(position).getIsBePari();
					}
					if(ispari==1){
						Toast.makeText(context, position+"此评论已点赞", Toast.LENGTH_SHORT).show();
					}else{
				
						queryCommentRpVo.get(position).setIsBePari(1);
						int likeCount = queryCommentRpVo.get(position).getPariCount();
						queryCommentRpVo.get(position).setPariCount(likeCount+1);
						
						holder.tv_likeCount.setText(  (likeCount+1)+"");
						
						TutoLikeOrDelete.tutoCommentPari(queryCommentRpVo.get(position).getCommentId(), 
								((UserDetailInfoVo) GetDataInfo.getInfo("userInfo")).getUserId(),(Activity)context);
						
						notifyDataSetChanged();
					}
				}
				
			}
		});
	}
	
	/**
	 * Child views cached per inflated row and stored on its tag.
	 */
	class ViewHolder {
		
		private RoundImageView riv_head;      
		private TextView tv_commUser;				
		private ImageView iv_commListlike;		
		private TextView tv_likeCount;			
		private TextView tv_commContent;
		private TextView tv_replaytime;
		private View view_click;   	
		private RelativeLayout rel_;
	}
	

	/**
	 * 给某一条内容设置颜色
	 * tv 
	 * useraccount
	 * messagecontent
	 */
	private void setTextForegoundColor(TextView tv, String useraccount, String messagecontent) {
		// Three spans split the joined text: the two-character prefix in dark gray, the nickname
		// in blue and the content in dark gray. For the nickname "Ann" and the content "hi", the
		// text is seven characters with spans 0–2, 2–5 and 5–7.
		String tvcontent = "回复";
		SpannableString spannableString = new SpannableString(tvcontent+useraccount+messagecontent);
		spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(android.R.color.darker_gray)), 0, tvcontent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(android.R.color.holo_blue_dark)), tvcontent.length(), useraccount.length()+tvcontent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(android.R.color.darker_gray)), tvcontent.length()+useraccount.length(), tvcontent.length()+useraccount.length()+messagecontent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		tv.setText(spannableString);
	}
	
	
	/**
	 * 通过ID获取holder
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// Child views are cached by id in a SparseArray kept on the view's tag. The tag must be
		// empty or already such an array, or the cast throws ClassCastException, so this cannot be
		// used on a row tagged with the ViewHolder above.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		// A lookup result is stored even when it is null, but a stored null is looked up again on
		// the next call, because get returns null in both cases.
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
