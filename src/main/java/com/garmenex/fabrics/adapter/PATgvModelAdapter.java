/*
 * Grid adapter for text templates. Every cell shows the same small copy of the background bitmap
 * with one template string over it. The thumbnail is made once in the constructor and kept in the
 * public bitmap field.
 */
package com.garmenex.fabrics.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenex.fabrics.R;

/**
 * 添加文字页的文字模板：每格是图片的缩略图加上模板文字
 */
public class PATgvModelAdapter extends BaseAdapter {

	/**
	 * 缩略图的宽度，高度按比例
	 */
	private static final int THUMB_SIZE = 100;

	private Context context;
	private String[] txtString;
	/**
	 * 缩略图，由调用者回收
	 */
	public Bitmap bitmap;

	/**
	 * backBitmap is only read to make the thumbnail, and no reference to it is kept.
	 */
	public PATgvModelAdapter(Context context, Bitmap backBitmap, String[] txtString) {
		this.context = context;
		this.txtString = txtString;
		// Width is fixed at 100, and height keeps the aspect ratio using integer math. For
		// example, 1080x1920 gives 100x177. Multiplying before dividing avoids losing the ratio to
		// truncation.
		this.bitmap = Bitmap.createScaledBitmap(backBitmap, THUMB_SIZE,
				THUMB_SIZE * backBitmap.getHeight() / backBitmap.getWidth(), true);
	}

	@Override
	public int getCount() {
		return txtString.length;
	}

	@Override
	public Object getItem(int position) {
		return txtString[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_txt_model, parent, false);
		}
		ImageView iv_model = (ImageView) convertView.findViewById(R.id.iv_model);
		TextView tv_model = (TextView) convertView.findViewById(R.id.tv_model);
		// Every cell shows this one Bitmap, so recycling it while the grid is on screen affects
		// all cells.
		iv_model.setImageBitmap(bitmap);
		tv_model.setText(txtString[position]);
		return convertView;
	}
}
