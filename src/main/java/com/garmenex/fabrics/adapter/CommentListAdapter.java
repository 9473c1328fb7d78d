/*
 * Shows a diary's comments, one row each, with avatar, nickname, like count, text and time.
 * setData must run before the list is shown, because it supplies the context, the list and the
 * inflater used by every other method. For each row getView checks whether the signed-in user
 * (read from GetDataInfo under "userInfo") wrote the comment: if so the row's button deletes it,
 * otherwise zanM makes it a like button. Both actions need a login, call TutoLikeOrDelete, change
 * the in-memory list at once and then call notifyDataSetChanged so rows rebind. The context is
 * cast to Activity for these calls.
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
import com.garmenex.fabrics.vo.DiaryCommentVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.List;

/**
 * 评论listView适配器
 * 
 */
public class CommentListAdapter extends BaseAdapter {

	// 上下文对象
	private Context context;

	// 存放所有的评论信息的集合
	private List<DiaryCommentVo> queryCommentRpVo;

	// 填充器
	private LayoutInflater mInflater;

	/**
	 * 设置适配器数据
	 * 
	 * @param queryCommentRpVo
	 *            list集合
	 */
	public void setData(Context context, List<DiaryCommentVo> queryCommentRpVo) {
		// The context must be an Activity, because the click handlers cast it to one.
		this.context = context;
		this.queryCommentRpVo = queryCommentRpVo;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 得到listView的条目数
	 */
	@Override
	public int getCount() {
		// Needs setData first; before that the list is null.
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
		ViewHolder vh = null;
		if (null == convertView) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.commentlist_item, parent,
					false);

			vh.riv_head = (RoundImageView) convertView
					.findViewById(R.id.riv_head);
			vh.tv_commUser = (TextView) convertView
					.findViewById(R.id.tv_commUser);
			vh.iv_commListlike = (ImageView) convertView
					.findViewById(R.id.iv_commListlike);
			vh.tv_likeCount = (TextView) convertView
					.findViewById(R.id.tv_likeCount);
			vh.tv_commContent = (TextView) convertView
					.findViewById(R.id.tv_commContent);
			vh.tv_replaytime = (TextView) convertView
					.findViewById(R.id.tv_replaytime);
			vh.view_click = convertView.findViewById(R.id.view_click);

			vh.rel_ = (RelativeLayout) convertView
					.findViewById(R.id.rel_);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Avatar images come from the loader and head options held statically by SplashActivity.
		SplashActivity.imageLoader.displayImage("http://images.example/"
				+ queryCommentRpVo.get(position).getUserHead(), vh.riv_head,
				SplashActivity.options_head);
		vh.tv_commUser.setText(queryCommentRpVo.get(position).getUserNickname());
		vh.tv_likeCount.setText(queryCommentRpVo.get(position)
				.getBePariCount() + "");
		String content = queryCommentRpVo.get(position).getContent();
		String beCommUserNickName = queryCommentRpVo.get(position)
				.getBeCommUserNickName();
		// A non-null nickname marks a reply to another user, shown with a coloured prefix.
		if (beCommUserNickName != null) {
			setTextForegoundColor(vh.tv_commContent,
					beCommUserNickName, content);
		} else {
			vh.tv_commContent.setText(queryCommentRpVo.get(position)
					.getContent());
		}

		final String commentUserId = queryCommentRpVo.get(position)
				.getUserId();

		final UserDetailInfoVo userInfo = (UserDetailInfoVo) GetDataInfo
				.getInfo("userInfo");

		// With no stored user info, every row is treated as someone else's and offers a like.
		if (userInfo != null) {

			// For the user's own comment the count is hidden and the icon becomes delete.
			if (commentUserId.equals(userInfo.getUserId())) {
				vh.tv_likeCount.setVisibility(View.INVISIBLE);
				vh.iv_commListlike.setImageResource(R.drawable.delete_replay);
				vh.view_click.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (MainActivity
								.isLogin((Activity) CommentListAdapter.this.context)) {
							TutoLikeOrDelete
									.deleteComment(
											queryCommentRpVo.get(position)
													.getDiaryId(), userInfo
													.getUserId(),
											(Activity) CommentListAdapter.this.context);
							// The row is removed locally right after the request is issued,
							// without waiting for its result; the rebind gives later rows fresh
							// positions.
							queryCommentRpVo.remove(position);
							CommentListAdapter.this.notifyDataSetChanged();

						}

					}
				});
			} else {
				// zanM also resets visibility and icon, needed when a recycled row last showed the
				// hidden count and delete icon.
				zanM(position, vh);

			}
		} else {

			zanM(position, vh);
		}
		vh.tv_replaytime.setText(queryCommentRpVo.get(position)
				.getCommTimeStr());
		return convertView;
	}

	/**
	 * 评论点赞
	 * 
	 * @param position
	 *            当前点击评论的位置
	 * @param vh
	 *            某个条目holder
	 */
	private void zanM(final int position, final ViewHolder vh) {
		vh.tv_likeCount.setVisibility(View.VISIBLE);
		vh.iv_commListlike.setImageResource(R.drawable.zan);
		vh.view_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MainActivity
						.isLogin((Activity) CommentListAdapter.this.context)) {
					// A null flag counts as not yet liked.
					int isBePari = queryCommentRpVo.get(position)
							.getIsBePari() == null ? 0 : queryCommentRpVo.get(
							position).getIsBePari();
					// An already liked comment only shows a toast; the count is not changed again.
					if (isBePari == 1) {
						Toast.makeText(CommentListAdapter.this.context,
								position + "此评论已点赞", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The flag, count and text are updated before the request is sent; a count
						// of 4 becomes 5 and "5" is shown at once.
						queryCommentRpVo.get(position).setIsBePari(1);
						int likeCount = queryCommentRpVo.get(position)
								.getBePariCount();
						queryCommentRpVo.get(position).setBePariCount(
								likeCount + 1);
						vh.tv_likeCount.setText(likeCount + 1 + "");
						TutoLikeOrDelete.tutoCommentPari(queryCommentRpVo
								.get(position).getDiaryId(),
								queryCommentRpVo.get(position).getUserId(),
								(Activity) CommentListAdapter.this.context);
						CommentListAdapter.this.notifyDataSetChanged();
					}

				}
			}
		});

	}

	/**
	 * 主要是修改评论内容文本颜色的方法
	 * 
	 * @param tv
	 *            文本容器
	 * @param useraccount
	 *            昵称
	 * @param messagecontent
	 *            评论内容
	 */
	@SuppressWarnings("deprecation")
	private void setTextForegoundColor(TextView tv, String useraccount,
			String messagecontent) {
		// Text is a two-character prefix, then the nickname, then the content; for nickname "Ann"
		// and content "hi" the spans cover 0–2 gray, 2–5 blue and 5–7 gray.
		SpannableString ss = new SpannableString("回复" + useraccount
				+ messagecontent);
		ForegroundColorSpan prefixSpan = new ForegroundColorSpan(context
				.getResources().getColor(android.R.color.darker_gray));
		ss.setSpan(prefixSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan nameSpan = new ForegroundColorSpan(
				context.getResources().getColor(
						android.R.color.holo_blue_dark));
		ss.setSpan(nameSpan, 2, useraccount.length() + 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan contentSpan = new ForegroundColorSpan(context
				.getResources().getColor(android.R.color.darker_gray));
		ss.setSpan(contentSpan, useraccount.length() + 2, useraccount.length() + 2
				+ messagecontent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(ss);
	}

	/*************************** 封装成公用类ViewHolder ***************************************/
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}

	/**
	 * Holds one row's child views, found once when the row is inflated and reused whenever the row
	 * is recycled.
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

}
