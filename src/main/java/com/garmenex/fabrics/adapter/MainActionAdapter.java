/*
 * Builds one grid cell per FirstPageActivityVo: a picture loaded from the item's activity URL,
 * with a fixed overlay image drawn over it at the same size. The cell count follows the list given
 * to the constructor.
 */
package com.garmenex.fabrics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garmenex.fabrics.R;
import com.garmenex.fabrics.SplashActivity;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.vo.FirstPageActivityVo;

import java.util.List;

public class MainActionAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<FirstPageActivityVo> actList;
	
	public MainActionAdapter(Context context,List<FirstPageActivityVo> actList) {
		this.context = context;
		this.actList = actList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public int getCount() {
		return actList.size();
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

		// Each call inflates a new cell and ignores convertView. Passing parent with false lets
		// the layout's params resolve against the grid without attaching the cell.
		View view = inflater.inflate(R.layout.main_hot_action_gridview_item, parent,false);
		ImageView iv_hotAction = (ImageView) view.findViewById(R.id.iv_hotAction);
		ImageView iv_zhezhao = (ImageView) view.findViewById(R.id.iv_zhezhao);
		
		// One params object sizes both images to two fifths by one fifth of Constants.WIDTH, so
		// the overlay covers the picture exactly. With a WIDTH of 1000 each image is 400 by 200.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Constants.WIDTH*2/5, Constants.WIDTH*1/5);
		iv_hotAction.setLayoutParams(params);
		iv_zhezhao.setLayoutParams(params);
		
		iv_zhezhao.setImageResource(R.drawable.zhezhao_bai);
		String logo_url = "http://img.pictures.example/"+actList.get(position).getActUrl();
		SplashActivity.imageLoader.displayImage(logo_url, iv_hotAction,SplashActivity.options_pic_middle);
		
		return view;
	}

}
