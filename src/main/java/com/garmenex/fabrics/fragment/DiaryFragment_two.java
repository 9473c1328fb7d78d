/*
 * Shows a paged, pull-to-refresh list of diary entries fetched for the current user, with actions
 * on each row. processLogic sets userId, or "-1" when no stored user info exists; getInfo_ checks
 * the network and wires the list. dealWithDataFromNetFocus posts a request keyed by userId and the
 * cursor pair diaryId/no, then appends each page to diaryList, which the inner adapter reads
 * directly. Refresh clears the cursor, list and adapter before fetching again, while load-more
 * reuses the cursor. Row actions either open other activities or send pariDiary/delDiary requests
 * that change diaryList in place and redraw the rows.
 */
package com.garmenex.fabrics.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dranotix.http.NetUtil;
import com.dranotix.http.StringArrayAsyncTask;
import com.dranotix.util.NetWorkUtils;
import com.garmenex.fabrics.DiaryCommentActivity;
import com.garmenex.fabrics.DiaryDetails;
import com.garmenex.fabrics.HomepageActivity;
import com.garmenex.fabrics.LoginActivity;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.http.HttpParamMethod;
import com.garmenex.fabrics.myView.FindListView;
import com.garmenex.fabrics.myView.RoundImageView;
import com.garmenex.fabrics.util.GetDataInfo;
import com.garmenex.fabrics.util.SaveBitmap;
import com.garmenex.fabrics.util.ShareUtil;
import com.garmenex.fabrics.vo.CommonVo;
import com.garmenex.fabrics.vo.DiaryListVo;
import com.garmenex.fabrics.vo.UserDetailInfoVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DiaryFragment_two extends DiaryFragment{
	/**
	 * Created on the first non-empty page; while it is null, the next page binds a new adapter to
	 * the list instead of notifying the old one.
	 */
	private	DiaryFocusAdapter diaryAdapter;
	private	FindListView diaryTwoListView;
	/**
	 * Shared by the fragment and the adapter: the adapter's count and rows come from this field,
	 * so setting it to null makes the adapter report zero rows.
	 */
	private	List<DiaryListVo> diaryList;
	// paging cursor: values of the last loaded item
	private int no;
	/**
	 * Id of the last loaded entry; null together with no == 0 asks for the first page.
	 */
	private String diaryId;
	/**
	 * Limits the automatic first fetch to the first getInfo_ call, although the listeners are set
	 * again on every call.
	 */
	private	boolean needInitialFocusListView = true;
	/**
	 * "-1" marks a user with no stored info; the row handlers test for it and send such users to
	 * LoginActivity.
	 */
	private String userId;
	private UserDetailInfoVo userInfo;
	@Override
	protected View loadViewLayout() {
		View view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_diary_two, null);
		diaryTwoListView=(FindListView)view.findViewById(R.id.find_lv);
		return view;
	}

	@Override
	protected void processLogic() {
		// The request and the row handlers read userId, so it has to be set here before getInfo_
		// sends a request.
		userInfo=(UserDetailInfoVo)GetDataInfo.getInfo("userInfo");
		if(userInfo!=null){
			userId=userInfo.getUserId();
		}else{
			userId="-1";
		}
	
	}
	public void getInfo_(){
		// Without a network connection the list is hidden and nothing is requested; with one it
		// is shown again.
		if(!NetWorkUtils.hasNetwork(getActivity())){
			showNetDown();
		}else{
			diaryTwoListView.setVisibility(View.VISIBLE);
			diaryTwoListView.setCanRefresh(true);
			initFindListView();
		}
	}
   private void initFindListView(){
	   // Only the first call fetches the first page; later calls just re-register the listeners.
	   if (needInitialFocusListView) {
			dealWithDataFromNetFocus();
			needInitialFocusListView = false;
		}
		diaryTwoListView.setCanRefresh(true);
		diaryTwoListView.setPullRefreshListener(new FindListView.PullRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh header is closed at once, and the reset and refetch run 500 ms later
				// on this thread's Handler.
				diaryTwoListView.onRefreshComplete(new Date());
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The cursor, list and adapter are all cleared, so the new first page is
						// not appended after stale rows and gets a fresh adapter.
						diaryId=null;
						no=0;
						diaryList=null;
						// 旧的Adapter还挂在列表上，先通知它已经没有数据
						if(diaryAdapter!=null){
							diaryAdapter.notifyDataSetChanged();
						}
						diaryAdapter=null;			
						dealWithDataFromNetFocus();			
					}
				}, 500);
			}
			@Override
			public void onLoadMore() {
				// Continues from the diaryId/no cursor saved by the last non-empty page.
				diaryTwoListView.onLoadMoreComplete();
				dealWithDataFromNetFocus();
			}
		});
		diaryTwoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			// Rows arrive shifted by one: position 0 is ignored and position p maps to diaryList
			// index p-1, so tapping position 3 opens the entry at index 2.
			if(position>0){
                   Intent intent=new Intent();
                   intent.setClass(getActivity(), DiaryDetails.class);
                   intent.putExtra("DiaryDetails", diaryList.get(position-1).getId());
                   startActivity(intent);
			}
				
			}
		});
	   
   }
   
   private void dealWithDataFromNetFocus() {
		HttpParamMethod httpParamMethod = new HttpParamMethod();
		// The cursor pair diaryId and no tells the server where the next page starts.
		ArrayList<HashMap<String, Object>> request = httpParamMethod.getDiaryFocus(userId,
				diaryId, no);
		StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(),CommonVo.class,null
		, NetUtil.POST_STRING, true) {
			public void onPostDataExecute(List<Object> result) {
				// An empty result, a code other than "2001", null data or an empty parsed list
				// each turn off load-more and leave the rows already shown untouched.
				if (result != null && result.size() != 0) {
					CommonVo commonVo= (CommonVo) result.get(0);	
					if (commonVo.getCode().equals("2001")) {
					    if(commonVo.getData()==null){
					    	diaryTwoListView.setCanLoadMore(false);
					    
					    }else{
					    	List<DiaryListVo> diaryList_ = JSON.parseArray(commonVo.getData().toString(), DiaryListVo.class);						
							if (diaryList_ == null||diaryList_.size() == 0) {
								diaryTwoListView.setCanLoadMore(false);
							} else {
								int size=diaryList_.size();
								// The cursor moves to the last item of this page: with 10 items it
								// takes no and id from index 9.
								no = diaryList_.get(size-1).getNo();
								diaryId=diaryList_.get(size-1).getId();
								diaryTwoListView.setCanLoadMore(true);
								if (diaryList == null) {
									diaryList = new ArrayList<DiaryListVo>();
								}
								// Pages accumulate; only a refresh empties the list.
								diaryList.addAll(diaryList_);
								if (diaryAdapter == null) {
									diaryAdapter = new DiaryFocusAdapter(diaryList);
									diaryTwoListView.setAdapter(diaryAdapter);
								} else {
									diaryAdapter.notifyDataSetChanged();
								}
							}
					    	
					    }					    
					} else {
						diaryTwoListView.setCanLoadMore(false);
					}
				} else {
					diaryTwoListView.setCanLoadMore(false);
				}
			}
		};
		task.execute(request);

	}
   
   
	private void showNetDown(){
		this.diaryTwoListView.setVisibility(View.GONE);
		Toast.makeText(getActivity(), "当前网络不可用，请先连接Internet！", Toast.LENGTH_SHORT).show();
	}
   
	class DiaryFocusAdapter extends BaseAdapter{

		public DiaryFocusAdapter(List<DiaryListVo> diaryList) {
			
			
		}

		@Override
		public int getCount() {
			
			// Reads the outer diaryList, so a refresh that nulls it shows an empty list.
			return 	diaryList==null?0:diaryList.size();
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
			final ViewHolder  holder;
			if(convertView==null){
				// A new row view is inflated and its children are cached in a ViewHolder tag only
				// when no recycled view is given.
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.diary_focus_item, null);
				holder=new ViewHolder();
				holder.rel_zan=(RelativeLayout)convertView.findViewById(R.id.rel_zan);
				holder.rel_comment=(RelativeLayout)convertView.findViewById(R.id.rel_comment);
				holder.iv_head=(RoundImageView)convertView.findViewById(R.id.iv_head);
				holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
				holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
				holder.iv_pic=(ImageView)convertView.findViewById(R.id.iv_pic);
				holder.btn_zan=(ImageView)convertView.findViewById(R.id.btn_zan);
				holder.btn_comment=(ImageView)convertView.findViewById(R.id.btn_comment);
				holder.tv_zan=(TextView)convertView.findViewById(R.id.tv_zan);
				holder.tv_comment=(TextView)convertView.findViewById(R.id.tv_comment);
				holder.iv_right=(ImageView)convertView.findViewById(R.id.iv_right);		
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// Image addresses are built from a fixed host prefix plus the entry's stored value;
			// the head photo also gets a ".h256x256.jpg" suffix.
			SplashActivity.imageLoader.displayImage("http://img.diary.example/"+diaryList.get(position).getUserHeadPhoto()
					+".h256x256.jpg", holder.iv_head,SplashActivity.options_head);	
			SplashActivity.imageLoader.displayImage("http://img.diary.example/"+diaryList.get(position).getPicUrl(), holder.iv_pic,SplashActivity.options_pic_big);
			holder.tv_name.setText(diaryList.get(position).getUserNickname());
			holder.tv_time.setText(diaryList.get(position).getCreatedDateStr());
			// Counts are turned into text by appending them to an empty string.
			holder.tv_zan.setText(diaryList.get(position).getPariCount()+"");
			holder.tv_comment.setText(diaryList.get(position).getCommentCount()+"");
			holder.iv_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
			    Intent intent=new Intent(getActivity(), HomepageActivity.class);
			    intent.putExtra("HomepageActivity", diaryList.get(position).getUserId());
			    startActivity(intent);	
				}
			});
			holder.rel_comment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				  // A user without stored info is sent to log in instead of commenting.
				  if(userId.equals("-1")){
					   Intent intent=new Intent();
	                   intent.setClass(getActivity(), LoginActivity.class);
	                   startActivity(intent);
				   }else{
				  Intent intent=new Intent();
                  intent.setClass(getActivity(), DiaryCommentActivity.class);
                  intent.putExtra("diaryId",  diaryList.get(position).getId());
                  intent.putExtra("pic",  diaryList.get(position).getPicUrl()+"");
                  intent.putExtra("text", diaryList.get(position).getContent()+"");
                  startActivity(intent);
				   }	
				}
			});
			// There are three cases: no user (the like area opens login), the user's own entry
			// (share menu with delete), or another user's entry (share menu with save, plus a like
			// toggle).
			if(userId==null||userId.equals("-1")){
				holder.iv_right.setImageResource(R.drawable.rijixiangqingpinglun_fenxiang_icon_);
				holder.rel_zan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					}
				});
				
			}else{
				// For the user's own entry, the share menu opens with "1" and its delete callback
				// calls delDiary for this position.
				if(userId.equals(diaryList.get(position).getUserId())){
					holder.iv_right.setImageResource(R.drawable.rijixiangqingpinglun_fenxiang_wo_icon_);
					holder.iv_right.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							ShareUtil shareUtil = new ShareUtil(getActivity(), "手工Life日记", "这张图不错！我在用手工Life，有B格的手工爱好者社区，分享你的手工生活","", "", "http://img.diary.example/"+diaryList.get(position).getPicUrl());
							shareUtil.showShareMenu("1");
							shareUtil.setDelListener(new ShareUtil.DelListener() {
								
								@Override
								public void setDel() {
								   delDiary(userId, diaryList.get(position).getId(), position);
									
								}
								
								@Override
								public void loadImage() {

									
								}
							});
						}
					});

					// A recycled row may still hold a like listener from another entry, so an
					// empty listener replaces it.
					holder.rel_zan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					
				}else{
					// For other users' entries, the share menu opens with "0" and its save
					// callback stores the picture.
					holder.iv_right.setImageResource(R.drawable.rijixiangqingpinglun_fenxiang_icon_);
					holder.iv_right.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							ShareUtil shareUtil = new ShareUtil(getActivity(), "","这张图不错！我在用手工Life，有B格的手工爱好者社区，分享你的手工生活","", "", "http://img.diary.example/"+diaryList.get(position).getPicUrl());
							shareUtil.showShareMenu("0");
							shareUtil.setDelListener(new ShareUtil.DelListener() {
								
								@Override
								public void setDel() {
															
								}
								
								@Override
								public void loadImage() {
									// The bitmap is loaded synchronously. It is written under
									// Constants.LoadPath with the current time in milliseconds as
									// its name, inserted into the media store and scanned as that
									// name plus ".jpg"; the success toast shows only if the file
									// write succeeded.
									Bitmap bitmap =SplashActivity.imageLoader. loadImageSync("http://img.diary.example/"+diaryList.get(position).getPicUrl()); 
									String image_path=System.currentTimeMillis()+"";
									boolean suc=SaveBitmap.saveBitmap2file(bitmap, Constants.LoadPath, image_path); 
							        if(suc){  
							        	MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "", "");
							        	MediaScannerConnection.scanFile(getActivity(), new String[] { Constants.LoadPath+image_path+".jpg" }, null, null);		
										Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show(); 	
							        }  
								}
							});
						}
					});
					
					
					// Captured when the row is bound; the click sends this value so the server and
					// pariDiary know which way to toggle.
					final int isBePari=diaryList.get(position).getIsBePari();
					
					// Values other than 0 and 1 leave the icon as it was.
					switch (isBePari) {
					case 0:
						holder.btn_zan.setImageResource(R.drawable.rijixiangqingpinglun_xihuan_n_icon);
						break;
                    case 1:
                    	holder.btn_zan.setImageResource(R.drawable.rijixiangqingpinglun_xihuan_y_icon);
                    	break;
					default:
						break;
					
					}
					holder.rel_zan.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The holder's views are passed along so the response can update this
							// row directly.
							pariDiary(userId, diaryList.get(position).getId(), isBePari, position,holder.btn_zan,holder.tv_zan);
						}
					});
				
				}

			}	
			return convertView;
		}
		/**
		 * The request carries the current isBePari value as zan. On code "2001", zan 0 sets
		 * isBePari to 1 and adds one to the count (4 becomes 5), and zan 1 does the reverse. Other
		 * codes or empty results change nothing.
		 */
		private void pariDiary(String userId,String diaryId,final int zan,final int position,final ImageView btn_zan, final TextView tv_zan){
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			ArrayList<HashMap<String, Object>> request = httpParamMethod.pariDiary(userId, diaryId, zan);
			StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(),CommonVo.class,null
			, NetUtil.POST_STRING, true) {
				public void onPostDataExecute(List<Object> result) {
					if (result != null && result.size() != 0) {
						CommonVo commonVo= (CommonVo) result.get(0);
						if (commonVo.getCode().equals("2001")) {						
							int	num=diaryList.get(position).getPariCount();
							switch (zan) {
							case 0:
								diaryList.get(position).setIsBePari(1);
								diaryList.get(position).setPariCount(num+1);
								tv_zan.setText((num+1)+"");
                                btn_zan.setImageResource(R.drawable.rijixiangqingpinglun_xihuan_y_icon);
								break;
							case 1:
								btn_zan.setImageResource(R.drawable.rijixiangqingpinglun_xihuan_n_icon);
								diaryList.get(position).setIsBePari(0);
								diaryList.get(position).setPariCount(num-1);
								tv_zan.setText((num-1)+"");
								break;
							default:
								break;
							}
						// Rebinding makes the row capture the new isBePari, so the next tap
						// toggles back.
						DiaryFocusAdapter.this.notifyDataSetChanged();
						}						
					}
				}
			};
			task.execute(request);
		}
		/**
		 * On code "2001" the entry at position is removed, and the following entries move down one
		 * index before the rows are redrawn.
		 */
		private void delDiary(String userId,String diaryId,final int position){
			HttpParamMethod httpParamMethod = new HttpParamMethod();
			ArrayList<HashMap<String, Object>> request = httpParamMethod.getDelDiary(userId, diaryId);
			StringArrayAsyncTask task = new StringArrayAsyncTask(getActivity(),CommonVo.class,null
			, NetUtil.POST_STRING, true) {
				public void onPostDataExecute(List<Object> result) {
					if (result != null && result.size() != 0) {
						CommonVo commonVo= (CommonVo) result.get(0);
						if (commonVo.getCode().equals("2001")) {
							Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
							diaryList.remove(position);
							DiaryFocusAdapter.this.notifyDataSetChanged();				
						}						
					}
				}
			};
			task.execute(request);
		}
		
		
	}

	/**
	 * Holds a row's child views so recycled rows skip findViewById; it is stored as the row view's
	 * tag.
	 */
	class	ViewHolder{
		private	RelativeLayout	rel_zan;
		private	RelativeLayout	rel_comment;
		private	RoundImageView	iv_head;
		private	TextView	tv_name;
		private	TextView	tv_time;
		private	ImageView	iv_pic;
		private	ImageView	btn_zan;
		private	ImageView	btn_comment;
		private	TextView	tv_zan;
		private	TextView	tv_comment;
		private ImageView iv_right;	
	}
	
}
