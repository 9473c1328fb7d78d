/*
 * Shows a paged list of notice messages for the current user, and opens an official or activity
 * page when a row is tapped. processLogic sets userId from the cached user, or "-1" without one.
 * getInfo_ starts dealWithDataFromNet, which sends userId with lastNo as the cursor and appends
 * each page to arrayList for NoticeAdapter to draw. Unlike the comment list, a tap sends no delete
 * request, and the adapter is created only when a non-empty page arrives.
 */
package com.garmenex.fabrics.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.fragment.BaseFragment;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.LogUtil;
import com.dranotix.util.NetWorkUtils;
import com.garmenex.fabrics.ActionIntroduceAct;
import com.garmenex.fabrics.MsgActivity;
import com.garmenex.fabrics.OfficialAct;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.myView.DiaryListView;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.MessageArticleVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgNoticeFragment extends BaseFragment {
	/**
	 * True until the first fetch starts. Any row tap sets it again so the next getInfo_ call
	 * fetches.
	 */
	private boolean needInitialOneListView = true;
	/**
	 * Rows from every page so far. It is null until the first non-empty page, and the click
	 * handler indexes it by position.
	 */
	public List<MessageArticleVo> arrayList;
	private DiaryListView noticeListView;
	private NoticeAdapter noticeAdapter;
	/**
	 * Paging cursor: -1 for the first page, then the no of the last row received.
	 */
	public int lastNo = -1;
	private UserDetailInfoVo userInfo;
	private String userId;
	private TextView tv_no;

	@Override
	protected View loadViewLayout() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_msg_notice, null);
		noticeListView = (DiaryListView) view.findViewById(R.id.lv);
		return view;
	}

	@Override
	protected void findViewById() {

	}

	@Override
	protected void processLogic() {
		// Without a cached user, "-1" is sent as the user id.
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo != null)
			userId = userInfo.getUserId();
		else
			userId = "-1";
	}

	/**
	 * The first call (and the first one after an offline attempt hid the list) fetches a page;
	 * every call rebinds the listeners. Refresh is a no-op, and only load-more pages forward.
	 */
	public void getInfo_() {
		// 没网时列表被隐藏，回到这里时重新加载
		if (needInitialOneListView || noticeListView.getVisibility() == View.GONE) {
			dealWithDataFromNet();
			// Reset once the request starts, so only an offline attempt, which hides the list,
			// makes the next call retry.
			needInitialOneListView = false;
		}

		noticeListView.setPullRefreshListener(new DiaryListView.PullRefreshListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Closes the load-more indicator before the next page is requested.
				noticeListView.onLoadMoreComplete();
				dealWithDataFromNet();
			}
		});
		noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Set before the type check, so a tap on a row of any type makes the next getInfo_
				// fetch again.
				needInitialOneListView = true;
				// Stores 2 in the shared static MsgActivity.index.
				MsgActivity.index = 2;
				// 官方消息
				if (arrayList.get(position).getType() == 1) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), OfficialAct.class);
					intent.putExtra("OfficialAct", arrayList.get(position).getObjId());
					// Started through the host activity, so the activity receives the result.
					getActivity().startActivityForResult(intent, 0);
				}
				// 活动消息
				else if (arrayList.get(position).getType() == 2) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ActionIntroduceAct.class);
					intent.putExtra("ActionIntroduceAct", arrayList.get(position).getObjId());
					// The article's objId is the only extra passed, under the target class's
					// simple name.
					getActivity().startActivityForResult(intent, 0);
				}
			}
		});
	}

	private void dealWithDataFromNet() {
		// Offline: the list is hidden and nothing is requested.
		if (!NetWorkUtils.hasNetwork(getActivity())) {
			showNetDown();
			return;
		}
		// Makes the list visible again after an offline attempt hid it.
		noticeListView.setVisibility(View.VISIBLE);
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		// lastNo picks the page, starting from -1.
		ArrayList<HashMap<String, Object>> request = httpParamMethod.getQueryMessageArticle(userId, lastNo);
		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(), CommonVo.class, null, NetUtil.POST_STRING,
				true) {
			@Override
			public void onPostDataExecute(List<Object> result) {
				if (result != null && result.size() != 0) {
					CommonVo commonVo = (CommonVo) result.get(0);
					// Logs the reply code before it is checked.
					LogUtil.i("get code", commonVo.getCode());
					if (commonVo.getCode().equals("2001")) {
						// A success code with null data ends paging.
						if (commonVo.getData() == null) {
							noticeListView.setCanLoadMore(false);
						} else {
							List<MessageArticleVo> next = JSON.parseArray(commonVo.getData().toString(),
									MessageArticleVo.class);
							if (next == null || next.isEmpty()) {
								noticeListView.setCanLoadMore(false);
							} else {
								// Moves the cursor to the last row of this page.
								lastNo = next.get(next.size() - 1).getNo();
								if (arrayList == null)
									arrayList = new ArrayList<MessageArticleVo>();
								arrayList.addAll(next);
								// The first non-empty page creates and binds the adapter. If the
								// first page is empty, no adapter is set at all.
								if (noticeAdapter == null) {
									noticeAdapter = new NoticeAdapter();
									noticeListView.setAdapter(noticeAdapter);
								} else {
									noticeAdapter.notifyDataSetChanged();
								}
								// A non-empty page keeps load-more enabled.
								noticeListView.setCanLoadMore(true);
							}
						}
					} else {
						// Any code but "2001" disables load-more.
						noticeListView.setCanLoadMore(false);
					}
				} else {
					noticeListView.setCanLoadMore(false);
				}
			}
		};
		task.execute(request);
	}

	/**
	 * Hides the list while offline and shows a toast; the next getInfo_() with a network shows it
	 * and loads again.
	 */
	private void showNetDown() {
		noticeListView.setVisibility(View.GONE);
		Toast.makeText(getActivity(), "当前网络不可用，请先连接Internet！", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Draws rows straight from the fragment's arrayList, so appending to arrayList and notifying
	 * is enough to show new rows.
	 */
	class NoticeAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(getActivity());

		public NoticeAdapter() {
		}

		@Override
		public int getCount() {
			// Zero rows until arrayList exists.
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
			// Inflates notice_item once per new row view and keeps its children in the tag for
			// reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.notice_item, null);
				holder = new ViewHolder();
				holder.iv_head = (RoundImageView) convertView.findViewById(R.id.iv_head);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The head photo path is joined to a fixed image host.
			SplashActivity.imageLoader.displayImage("http://img.example/" + arrayList.get(position).getUserHeadPhoto(),
					holder.iv_head, SplashActivity.options_head);
			holder.tv_time.setText(arrayList.get(position).getCreateDateStr());
			// The article title is shown in the tv_comment slot.
			holder.tv_comment.setText(arrayList.get(position).getTitle());
			holder.tv_name.setText(arrayList.get(position).getUserName());
			return convertView;
		}

		/**
		 * Caches the four child views of one notice_item row.
		 */
		class ViewHolder {
			private RoundImageView iv_head;
			private TextView tv_name;
			private TextView tv_comment;
			private TextView tv_time;
		}
	}

}
