/*
 * Adds a pinned section header to the pull-to-refresh list. When the adapter is a
 * SectionedBaseAdapter, dispatchDraw draws, over the list, the header of the section that owns the
 * first visible adapter item. It shifts that header up as the next section's header reaches it.
 * The header view is cached with its section and rebuilt only when the section changes or a new
 * adapter is set.
 */
package com.garmenex.fabrics.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.garmenex.fabrics.pinnedlistview.SectionedBaseAdapter;

/**
 * 活动列表：下拉刷新、加载更多，Adapter为SectionedBaseAdapter时把当前组的组头钉在列表顶部
 * 刷新头部是第0项，Adapter的第0项是列表的第1项
 */
public class ActionListView extends FindListView {

	private SectionedBaseAdapter sectionedAdapter;
	/** 钉在顶部的组头 */
	private View pinnedHeader;
	private int pinnedSection = -1;

	public ActionListView(Context context) {
		super(context);
	}

	public ActionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter type turns pinning off. Clearing the cached header keeps a view from
		// the old adapter from being drawn.
		sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
		pinnedHeader = null;
		pinnedSection = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (sectionedAdapter == null || sectionedAdapter.getCount() == 0) {
			return;
		}
		// 第一个可见项在Adapter里的位置，刷新头部或调用者的头部可见时不钉组头
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		if (position < 0 || position >= sectionedAdapter.getCount()) {
			return;
		}
		int section = sectionedAdapter.getSectionForPosition(position);
		if (pinnedHeader == null || section != pinnedSection) {
			// Passes the old view as convertView so the adapter can rebind it instead of inflating
			// a new one.
			pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
			pinnedSection = section;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Measured at the list's inner width with an unbounded height, so the header keeps its
		// natural height.
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int headerHeight = pinnedHeader.getMeasuredHeight();
		pinnedHeader.layout(0, 0, width, headerHeight);

		// 下一组的组头顶上来时把钉住的组头往上推
		int offset = 0;
		if (position + 1 < sectionedAdapter.getCount() && sectionedAdapter.isSectionHeader(position + 1)
				&& getChildCount() > 1) {
			// Child 1 is the row just below the first visible one, which is the next section's
			// header here. Example: a header height of 40 with that row's top at 25 gives an
			// offset of -15, so the pinned header is drawn 15 px higher.
			int nextTop = getChildAt(1).getTop();
			if (nextTop < headerHeight) {
				offset = nextTop - headerHeight;
			}
		}
		// save and restore keep the translation from affecting later drawing on this canvas.
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		pinnedHeader.draw(canvas);
		canvas.restore();
	}
}
