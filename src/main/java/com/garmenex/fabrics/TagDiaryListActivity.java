/*
 * Shows a paged list of diary pictures for one tag, named by the intent extra
 * "TagDiaryListActivity", and opens a detail page when an item is tapped. processLogic resolves
 * the user id, using the guest id "-1" when no user info is stored, and loads the first page
 * through getInfo. Pull-to-refresh resets the cursor and the list, while load-more calls getInfo
 * again with the current cursor. Fetched pages are appended to diaryList, which the adapter shares
 * by reference, so a data-change notification is enough to show new rows.
 */
package com.garmenex.fabrics;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dranotix.activity.BaseActivity;
import com.dranotix.constans.MafConstants;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.NetWorkUtils;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.DiaryListVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;
import com.garmenex.fabrics.waterfall.PLA_AdapterView;
import com.garmenex.fabrics.waterfall.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagDiaryListActivity extends BaseActivity implements XListView.IXListViewListener {
	@MafIocView(id = R.id.iv_back)
	private ImageView iv_back;
	@MafIocView(id = R.id.iv_back_right)
	private ImageView iv_back_right;
	@MafIocView(id=R.id.xl_diary)
	private XListView xl_diary;
	@MafIocView(id=R.id.tv_name)
	private TextView tv_name;
	private UserDetailInfoVo userInfo;
	private String userId;
	/**
	 * Paging cursor sent with each request: -1 asks for the first page, after which it holds the
	 * no of the last diary received.
	 */
	private int no=-1;
	private String tagName;
	private DiaryFocusAdapter diaryAdapter;
	/**
	 * Accumulated rows across pages, shared with diaryAdapter and indexed by list position minus
	 * one in the click handler.
	 */
	private List<DiaryListVo> diaryList;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.tag_diary);
		MafConstants.activityList.add(this);
		LoginActivity.actList.add(this);

	}

	@Override
	protected void setViewLogic() {

	}

	@Override
	protected void setListener() {
		xl_diary.setPullRefreshEnable(true);
		xl_diary.setXListViewListener(this);
		// List positions run one ahead of diaryList, so position 1 opens the first diary. Tags
		// whose name contains 活动 open ActionIntroduceAct; all others open DiaryDetails, each with
		// the diary id.
		xl_diary.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				if(tagName.contains("活动")){
					intent.setClass(TagDiaryListActivity.this, ActionIntroduceAct.class);
					intent.putExtra("ActionIntroduceAct", diaryList.get(position - 1).getId());
				}else {
					
					intent.setClass(TagDiaryListActivity.this, DiaryDetails.class);
					intent.putExtra("DiaryDetails", diaryList.get(position - 1).getId());
				}
				startActivity(intent);
			}
		});
		
		iv_back.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		iv_back_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Goes to MainActivity with the TagDiary extra and closes this screen.
				Intent intent=new Intent(TagDiaryListActivity.this,MainActivity.class);
				intent.putExtra("TagDiary", "TagDiary");
				startActivity(intent);
				finish();
				
			}
		});

	}

	@Override
	protected void processLogic() {
		// A missing tag name only shows a toast; no request is made and the list stays empty.
		tagName = getIntent().getStringExtra("TagDiaryListActivity");
		userInfo = (UserDetailInfoVo) GetDataInfo.getInfo("userInfo");
		if (userInfo!=null) {
			userId =userInfo .getUserId();
		}else {
			userId="-1";
		}
		if (tagName==null) {
			Toast.makeText(TagDiaryListActivity.this, "标签不存在", Toast.LENGTH_LONG).show();
		}else {
			tv_name.setText(tagName);
			getInfo(true);
		}
			

	}
	
	public void getInfo(boolean isShowLoadingCursor) {
		// Offline, the list is hidden and nothing is requested.
		if (!NetWorkUtils.hasNetwork(this)) {
			showNetDown();
		} else {
			HttpParamMethod httpParamMethod=new HttpParamMethod();
			ArrayList<HashMap<String, Object>> tagDiaryRequest = httpParamMethod.getTagDiary(userId, tagName, no);
			StringArrayAsyncTask task = new StringArrayAsyncTask(
					TagDiaryListActivity.this, CommonVo.class, null,
					NetUtil.POST_STRING, isShowLoadingCursor) {
				@Override
				public void onPostDataExecute(List<Object> result) {
					// 不论结果如何，先收起下拉刷新和加载更多
					xl_diary.stopRefresh();
					xl_diary.stopLoadMore();
					if (result != null && result.size() != 0) {
						CommonVo comm = (CommonVo) result.get(0);
						// Only code "2001" with a non-empty data array adds rows. Null data, an
						// empty array, any other code or no result all switch load-more off.
						if (comm.getCode().equals("2001")) {

							if (comm.getData() == null) {
								xl_diary.setPullLoadEnable(false);
								return;
							}
							List<DiaryListVo> diaryList_ = JSON.parseArray(
									comm.getData().toString(), DiaryListVo.class);
							if (diaryList_ == null || diaryList_.size() == 0) {
								xl_diary.setPullLoadEnable(false);
							} else {
								int size = diaryList_.size();
								// Moves the cursor to the last item's no; for example, a page
								// ending with no 42 makes the next load-more request send 42.
								no = diaryList_.get(size - 1).getNo();
								if (diaryList == null) {
									diaryList = new ArrayList<DiaryListVo>();
								}
								diaryList.addAll(diaryList_);
								// On the first page after start or refresh it creates the adapter
								// over diaryList and attaches it; later pages only notify the
								// adapter. A page of 10 or more rows enables load-more, while a
								// smaller one, such as 7 rows, disables it.
								if (diaryAdapter == null) {
									diaryAdapter = new DiaryFocusAdapter(diaryList);
									xl_diary.setAdapter(diaryAdapter);
									xl_diary.stopRefresh();
									if (size >= 10) {
										xl_diary.setPullLoadEnable(true);
									} else {
										xl_diary.setPullLoadEnable(false);
									}
								} else {
									diaryAdapter.notifyDataSetChanged();
									xl_diary.stopLoadMore();
									if (size >= 10) {
										xl_diary.setPullLoadEnable(true);
									} else {
										xl_diary.setPullLoadEnable(false);
									}
								}

							}
						} else {
							xl_diary.setPullLoadEnable(false);
						}
					} else {
						xl_diary.setPullLoadEnable(false);
					}

				}

			};
			task.execute(tagDiaryRequest);
		}
	}
	private void showNetDown() {
		xl_diary.setVisibility(View.GONE);
		Toast.makeText(TagDiaryListActivity.this, "当前网络不可用，请先连接Internet！",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRefresh() {
		if (tagName==null) {
			Toast.makeText(TagDiaryListActivity.this, "标签不存在", Toast.LENGTH_LONG).show();
		}else {
			tv_name.setText(tagName);
			
		// Dropping the adapter makes the next successful page build and attach a new one, and
		// resetting the cursor makes that request fetch the first page again.
		diaryAdapter = null;
		if (diaryList!=null) {
			diaryList.clear();
			// 列表还绑着旧的适配器，它和这里共用diaryList，清空后通知它
			((BaseAdapter) xl_diary.getAdapter()).notifyDataSetChanged();
		}
		no = -1;
		getInfo(false);
		}	
	}

	@Override
	public void onLoadMore() {
		getInfo(false);
	}
	
	/**
	 * Adapter over the same list object that the activity appends to. getItem and getItemId return
	 * fixed placeholders, so the click handler indexes diaryList directly.
	 */
	class DiaryFocusAdapter extends BaseAdapter {

		List<DiaryListVo> diaryList_;

		public DiaryFocusAdapter(List<DiaryListVo> diaryList) {
			this.diaryList_ = diaryList;
		}

		@Override
		public int getCount() {

			return diaryList_ == null ? 0 : diaryList_.size();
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
			// Recycles rows through the ViewHolder stored as the view tag, inflating
			// diary_tag_item only when no view is passed in.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(TagDiaryListActivity.this).inflate(
						R.layout.diary_tag_item, null);
				holder = new ViewHolder();
				holder.iv_pic=(ImageView) convertView.findViewById(R.id.iv_pic);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Builds the picture URL from a fixed host prefix plus the diary's picUrl, and
			// displays it with the middle placeholder options through the static loader from
			// SplashActivity.
			SplashActivity.imageLoader.displayImage("http://img.diary-host.example/"+diaryList_.get(position).getPicUrl(), holder.iv_pic, SplashActivity.options_pic_middle);

			return convertView;
		}

		class ViewHolder {
			
			private ImageView iv_pic;

		}

	}

}
