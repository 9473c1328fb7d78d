/*
 * Grid adapter showing one color swatch per entry in colors. getItem returns the color boxed as an
 * Integer, and the item id is the position.
 */
package com.garmenex.fabrics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garmenex.fabrics.R;

/**
 * 添加文字页的文字颜色：每格一个色块
 */
public class PATgvColorAdapter extends BaseAdapter {

	private Context context;
	private int[] colors;

	public PATgvColorAdapter(Context context, int[] colors) {
		this.context = context;
		this.colors = colors;
	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is offered. Inflating with the parent and false takes
		// layout params from the grid without attaching the view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_txt_color, parent, false);
		}
		// The values are full ARGB ints, so 0xFF0000 gives a transparent swatch, while 0xFFFF0000
		// is opaque red.
		convertView.findViewById(R.id.v_color).setBackgroundColor(colors[position]);
		return convertView;
	}
}
