/*
 * Same cell binding as TagAdapter, but it inflates item_tag_selected, so selected tags share the
 * logic and differ only in layout.
 */
package com.garmenex.fabrics.adapter;

import android.content.Context;

import com.garmenex.fabrics.R;

import java.util.List;

/**
 * 已选标签：与可选标签同样的格子，换一种样式
 */
public class TagSelectedAdapter extends TagAdapter {

	public TagSelectedAdapter(Context context, List<String> list) {
		super(context, list, R.layout.item_tag_selected);
	}
}
