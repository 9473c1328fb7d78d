/*
 * Shows a paged list of comments and replies addressed to the current user, and opens the diary or
 * course that a tapped row points to. processLogic resolves userId, which every request sends.
 * getInfo_ starts dealWithDataFromNet, which appends each page to arrayList for CommentAdapter to
 * draw. lastNo is the paging cursor, so pages have to be requested one after another. getInfo_
 * uses commentListView, so loadViewLayout must have run first.
 */
package com.garmenex.fabrics.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.fragment.BaseFragment;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.LogUtil;
import com.dranotix.util.NetWorkUtils;
import com.garmenex.fabrics.CourseDetailsActivity;
import com.garmenex.fabrics.DiaryDetails;
import com.garmenex.fabrics.MsgActivity;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.mongoVo.MessageCommentMongoVo;
import com.garmenex.fabrics.myView.DiaryListView;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgCommentFragment extends BaseFragment {
	/**
	 * True until the first fetch is started. A row tap sets it back to true so the next getInfo_
	 * call fetches again.
	 */
	private boolean needInitialOneListView = true;
	/**
	 * Rows from every page received so far. It stays null until the first non-empty page arrives,
	 * and both the adapter and the click handler index into it by list position.
	 */
	public List<MessageCommentMongoVo> arrayList;
	private DiaryListView commentListView;
	private CommentAdapter commentAdapter;
	/**
	 * Cursor sent with each query: -1 asks for the first page, and afterwards it holds the no of
	 * the last row received. For example, a page ending at no 37 makes the next request carry 37.
	 */
	public int lastNo = -1;
	private UserDetailInfoVo userInfo;
	private String userId;
	private TextView tv_no;

	@Override
	protected View loadViewLayout() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_msg_comment, null);
		commentListView = (DiaryListView) view.findViewById(R.id.lv);
		tv_no = (TextView) view.findViewById(R.id.tv_no);
		return view;
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void processLogic() {
		// Reads the cached user stored under "userInfo". Without one, userId becomes "-1", which
		// is still sent with every request.
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null)
			userId = userInfo.getUserId();
		else
			userId = "-1";

	}

	/**
	 * Fetches the first page once (and again after an offline attempt hid the list), then
	 * re-registers the list listeners each time it is called. The pull-refresh callback does
	 * nothing, so only load-more fetches further pages.
	 */
	public void getInfo_() {

		// 没网时列表被隐藏，回到这里时重新加载
		if (needInitialOneListView || commentListView.getVisibility() == View.GONE) {
			dealWithDataFromNet();
			// Cleared as soon as the request starts, not when it succeeds, so a failed reply is
			// not retried on the next getInfo_ call unless the list was hidden.
			needInitialOneListView = false;
		}

		commentListView.setPullRefreshListener(new DiaryListView.PullRefreshListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// The load-more indicator is closed before the request goes out, not when the
				// reply arrives.
				commentListView.onLoadMoreComplete();
				dealWithDataFromNet();
			}
		});
		commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stores 1 in the shared static MsgActivity.index before the detail screen opens.
				MsgActivity.index = 1;
				Intent intent = new Intent();
				// 如果是日记
				if (arrayList.get(position).getObjType() == 1) {
					intent.setClass(getActivity(), DiaryDetails.class);
					intent.putExtra("DiaryDetails", arrayList.get(position).getObjId());
					// The delete request is fired without waiting, and the screen opens whatever
					// its outcome.
					delMessage(arrayList.get(position).getObjId(), 1);
				}
				// 如果是课程
				else if (arrayList.get(position).getObjType() == 2) {
					intent.setClass(getActivity(), CourseDetailsActivity.class);
					intent.putExtra("CourseDetailsActivity_tutoId", arrayList.get(position).getObjId());
					intent.putExtra("CourseDetailsActivity_classifyId", arrayList.get(position).getClassifyId());
					delMessage(arrayList.get(position).getObjId(), 2);
				}
				needInitialOneListView = true;
				// Started through the host activity, so the result is delivered to the activity's
				// onActivityResult rather than to this fragment.
				getActivity().startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * 删除评论消息
	 */
	private void delMessage(String id, int objType) {
		// When offline, nothing is sent and no message is shown.
		if (NetWorkUtils.hasNetwork(getActivity())) {
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			ArrayList<HashMap<String, Object>> request = httpParamMethod.delMessageComment(userId, id, objType);
			StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null,
					NetUtil.POST_STRING, true) {
				@Override
				public void onPostDataExecute(List<Object> result) {
					if (result != null && result.size() != 0) {
						CommonVo commonVo = (CommonVo) result.get(0);
						commonVo.getCode().equals("2001");
					}
				}
			};
			task.execute(request);
		}
	}

	private void dealWithDataFromNet() {
		// Offline: the list is hidden and the method returns, leaving lastNo and arrayList
		// untouched.
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
			return;
		}
		// Makes a list hidden by showNetDown visible again before the reply arrives.
		commentListView.setVisibility(View.VISIBLE);
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		// lastNo selects the page: -1 for the first, otherwise the rows after that no.
		ArrayList<HashMap<String, Object>> request = httpParamMethod.getQueryMessageComment(userId, lastNo);
		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null, NetUtil.POST_STRING,
				true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				// For a first page a new adapter is set before the reply is checked, so the list is
				// rebound to the current (possibly cleared) arrayList even when the page is empty;
				// later pages only notify it and keep the list where it is.
				if (lastNo == -1) {
					commentAdapter = new CommentAdapter();
					commentListView.setAdapter(commentAdapter);
				}
				if (result != null && result.size() != 0) {
					CommonVo commonVo = (CommonVo) result.get(0);
					if (commonVo.getCode().equals("2001")) {
						// A success code without data is treated as the end of the list.
						if (commonVo.getData() == null) {
							commentListView.setCanLoadMore(false);
						} else {
							List<MessageCommentMongoVo> next = JSON.parseArray(commonVo.getData().toString(),
									MessageCommentMongoVo.class);
							LogUtil.i("next==", "" + next);
							if (next == null || next.isEmpty()) {
								commentListView.setCanLoadMore(false);
							} else {
								// Moves the cursor to the last row of this page, so the next
								// load-more continues after it.
								lastNo = next.get(next.size() - 1).getNo();
								if (arrayList == null)
									arrayList = new ArrayList<MessageCommentMongoVo>();
								arrayList.addAll(next);
								// On the first page the adapter was just created above, so this
								// branch only notifies it.
								if (commentAdapter == null) {
									commentAdapter = new CommentAdapter();
									commentListView.setAdapter(commentAdapter);
								} else {
									commentAdapter.notifyDataSetChanged();
								}
								// 有数据就可以继续加载更多，空页或失败才关掉
								commentListView.setCanLoadMore(true);
							}
						}
					} else {
						// Any code other than "2001" stops further load-more.
						commentListView.setCanLoadMore(false);
					}
				} else {
					commentListView.setCanLoadMore(false);
				}
			}
		};
		task.execute(request);
	}

	/**
	 * Hides the list entirely while there is no network, rather than showing stale rows; the next
	 * getInfo_() with a network shows it and loads again.
	 */
	private void showNetDown() {
		commentListView.setVisibility(View.GONE);
		Toast.makeText(getActivity(), "当前网络不可用，请先连接Internet！", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Reads the fragment's arrayList directly rather than a copy, so appending to arrayList and
	 * calling notifyDataSetChanged is enough to show new rows.
	 */
	class CommentAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		public CommentAdapter() {
		}

		@Override
		public int getCount() {
			// A null arrayList, before any non-empty page, counts as zero rows.
			return arrayList == null ? 0 : arrayList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up once per new row view and cached in its tag, so recycled
			// views skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.comment_item, null);
				holder = new ViewHolder();
				holder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_ = (TextView) convertView.findViewById(R.id.tv_);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The head photo path is appended to a fixed image host, while the object picture gets
			// a "courseDIY" prefix instead.
			SplashActivity.imageLoader.displayImage("http://img.example/" + arrayList.get(position).getUserHeadPhoto(),
					holder.iv_head, SplashActivity.options_head);
			SplashActivity.imageLoader
					.displayImage("courseDIY" + arrayList.get(position).getObjPicUrl(), holder.iv,
							SplashActivity.options_pic_middle);
			holder.tv_name.setText(arrayList.get(position).getUserNickname());
			// Type 2 shows "回复了你" (replied to you). Any other type shows "评论了你" (commented on
			// you).
			if (arrayList.get(position).getType() == 2)
				holder.tv_.setText("回复了你");
			else
				holder.tv_.setText("评论了你");
			holder.tv_comment.setText(arrayList.get(position).getCommentContent());
			holder.tv_time.setText(arrayList.get(position).getCreateDateStr());
			return convertView;
		}

		/**
		 * Caches the six child views of one comment_item row.
		 */
		class ViewHolder {
			private RoundImageView iv_head;
			private ImageView iv;
			private TextView tv_name;
			private TextView tv_comment;
			private TextView tv_time;
			private TextView tv_;
		}
	}

}
