/*
 * An adapter that flattens sections into one list: each section is a header row followed by its
 * items. Subclasses supply counts and views per section. The final methods map a flat position
 * back to a section and an index inside it by walking the sections from the first, so each lookup
 * costs time in proportion to the number of sections.
 */
package com.garmenex.fabrics.pinnedlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组的Adapter：每组先是一个组头，再是组里的各项
 * 列表位置position换算成(组section, 组内位置)，组头的组内位置为-1
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	/**
	 * Headers and items get separate view types so that they are recycled separately;
	 * getViewTypeCount returns 2 to match.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SECTION_HEADER = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// 每组多一个组头
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	/** 组头返回null */
	@Override
	public final Object getItem(int position) {
		// For a header the inner position is -1, so subclasses receive getItem(section, -1) and
		// decide what it returns.
		return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_SECTION_HEADER : TYPE_ITEM;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/** position所在的组 */
	public final int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// Example: sections of 2 and 3 items occupy positions 0-2 and 3-6, so position 4 falls
			// in section 1.
			int end = start + getCountForSection(i) + 1;
			if (position >= start && position < end) {
				return i;
			}
			start = end;
		}
		// Positions past the end fall back to section 0.
		return 0;
	}

	/** position在组内的位置，组头为-1 */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position >= start && position < end) {
				// Subtracting one skips the header. Position 4 above gives 4 - 3 - 1 = 0, the
				// first item of section 1, and position 3 gives -1, the header.
				return position - start - 1;
			}
			start = end;
		}
		// A position past the end also gives -1, the same value as a header.
		return -1;
	}

	/** position是否是组头 */
	public final boolean isSectionHeader(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			if (position == start) {
				return true;
			} else if (position < start) {
				// Section starts increase, so once a start is beyond the position no later start
				// can match, and the position is an item row.
				return false;
			}
			start += getCountForSection(i) + 1;
		}
		return false;
	}
}
