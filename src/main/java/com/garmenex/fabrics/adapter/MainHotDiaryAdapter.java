/*
 * Fills a fixed nine-cell grid of hot diaries, where cell 4 always shows a built-in banner image.
 * The constructor inserts a blank HotDiaryVo at index 4 of the caller's list, shifting later
 * diaries up by one so list positions match cell positions. Cells past the end of the list show a
 * placeholder whose click only shows an error toast. Real diary cells open DiaryDetails with that
 * diary's id.
 */
package com.garmenex.fabrics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranotix.util.ToastUtil;
import com.garmenex.fabrics.DiaryDetails;
import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.vo.HotDiaryVo;

import java.util.List;

public class MainHotDiaryAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<HotDiaryVo> hotDiaryList;
	
	public MainHotDiaryAdapter(Context context,List<HotDiaryVo> hotDiaryList) {
		this.context = context;
		this.hotDiaryList = hotDiaryList;
		// This changes the caller's list, which needs at least four entries or add throws
		// IndexOutOfBoundsException. For a list of eight, the entries that were at 4 to 7 move to
		// 5 to 8.
		hotDiaryList.add(4,new HotDiaryVo());
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Nine is returned whatever the list size; getView covers any shortfall with placeholders.
		return 9;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder") @Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		View view = inflater.inflate(R.layout.main_hot_diary_gridview_item, parent,false);
		ImageView iv_hotDiary = (ImageView) view.findViewById(R.id.iv_hotdiary);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Constants.WIDTH, Constants.WIDTH/3);
		iv_hotDiary.setLayoutParams(layoutParams);
		// Index 4 holds the inserted blank entry, so its data is never read.
		if(position==4){
			iv_hotDiary.setImageResource(R.drawable.shouye_riji_tu);
		}else if(position>=hotDiaryList.size()){
			iv_hotDiary.setImageResource(R.drawable.no_photo);
			iv_hotDiary.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					ToastUtil.showLongToast("diary data error", context);
				}
			});
		}else{
			String logo_url = "http://img.pictures.example/"+hotDiaryList.get(position).getDiaryUrl();
			SplashActivity.imageLoader.displayImage(logo_url, iv_hotDiary,SplashActivity.options_pic_middle);
			
			iv_hotDiary.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, DiaryDetails.class);
					intent.putExtra("DiaryDetails", hotDiaryList.get(position).getDiaryId());
					context.startActivity(intent);
				}
			});
		}
		
		return view;
	}

}
