/*
 * Binds a list of strings to a list or grid, one inflated cell per string, with the cell's tv_tag
 * text view showing that string. Subclasses pass their own cell layout through the protected
 * constructor, and any such layout must contain a TextView with id tv_tag.
 */
package com.garmenex.fabrics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmenex.fabrics.R;

import java.util.List;

/**
 * 可选标签
 */
public class TagAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The adapter reads this list directly, so changes to it appear only after the owner calls
	 * notifyDataSetChanged.
	 */
	public List<String> list;
	private int layout;

	public TagAdapter(Context context, List<String> list) {
		this(context, list, R.layout.item_tag);
	}

	protected TagAdapter(Context context, List<String> list, int layout) {
		this.context = context;
		this.list = list;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is passed in, so only its text changes. The layout is
		// inflated with attachToRoot false because the AdapterView adds the cell itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
		tv_tag.setText(list.get(position));
		return convertView;
	}
}
