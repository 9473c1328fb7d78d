/*
 * Lays out adapter items in two vertical columns inside one vertical container, putting each item
 * under whichever column is currently shortest, with a pull-down refresh header above and a
 * load-more footer below. init builds the container once; setAdapter and every data change seen by
 * the registered observer call layoutItems, which discards all column children and re-creates
 * every item view from the adapter. dispatchTouchEvent resizes the header and fires onRefresh when
 * the finger is released past the header content height. Scrolling to the bottom or tapping the
 * footer fires onLoadMore. The listener must call stopRefresh and stopLoadMore to re-arm each
 * action, since the busy flags block repeats until then.
 */
package com.garmenex.fabrics.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garmenex.fabrics.R;

/**
 * 多列瀑布流：每一项放进当前最短的一列，顶部下拉刷新，底部加载更多
 * 刷新头部算第0项，Adapter的第i项点击时位置为i+1
 */
public class XListView extends PLA_AdapterView<ListAdapter> {

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 列数 */
	private static final int COLUMN_COUNT = 2;
	/** 手指移动距离和头部拉出距离的比例 */
	private static final float OFFSET_RADIO = 1.8f;

	private ListAdapter mAdapter;
	/**
	 * Both callbacks rebuild every column from scratch, so any adapter change, even to one item,
	 * re-creates all item views.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}

		@Override
		public void onInvalidated() {
			layoutItems();
		}
	};

	private IXListViewListener mListViewListener;

	// 头部
	private View mHeaderView;
	private View mHeaderViewContent;
	private TextView mHeaderHintView;
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from a release past the threshold until stopRefresh; while it is set,
	 * dispatchTouchEvent ignores pulls.
	 */
	private boolean mPullRefreshing = false;

	// 各列
	private LinearLayout[] mColumns = new LinearLayout[COLUMN_COUNT];
	/** 各列已放入项的高度之和 */
	private int[] mColumnHeights = new int[COLUMN_COUNT];

	// 底部
	private View mFooterView;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad = false;
	/**
	 * Set by startLoadMore and cleared only by stopLoadMore or setPullLoadEnable, so onLoadMore is
	 * not called again in between.
	 */
	private boolean mPullLoading = false;

	/**
	 * Raw screen Y of the previous touch event, so each MOVE adds only the distance travelled
	 * since the last one.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// The single direct child, holding the header, the row of columns and the footer;
		// onScrollChanged compares the scroll position against its height.
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated against content but not attached, so it keeps LinearLayout params from the xml,
		// whose height setHeaderVisibleHeight later edits.
		mHeaderView = inflater.inflate(R.layout.xlistview_header, content, false);
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		// 头部内容的固定高度，拉出超过它松开就刷新
		mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
		content.addView(mHeaderView);

		LinearLayout columnsLayout = new LinearLayout(context);
		columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < COLUMN_COUNT; i++) {
			mColumns[i] = new LinearLayout(context);
			mColumns[i].setOrientation(LinearLayout.VERTICAL);
			// Width 0 with weight 1 splits the row into equal column widths.
			columnsLayout.addView(mColumns[i], new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(columnsLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mFooterView = inflater.inflate(R.layout.xlistview_footer, content, false);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer stays hidden until setPullLoadEnable(true).
		mFooterView.setVisibility(View.GONE);
		content.addView(mFooterView);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its later changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Runs even for a null adapter so the old items are cleared.
		layoutItems();
	}

	/** 重新放置全部项，每一项放进当前最短的一列 */
	private void layoutItems() {
		// The reset comes before the null check, so a null adapter leaves empty columns with zero
		// heights.
		for (int i = 0; i < COLUMN_COUNT; i++) {
			mColumns[i].removeAllViews();
			mColumnHeights[i] = 0;
		}
		if (mAdapter == null) {
			return;
		}
		// Before the first layout getWidth is 0, so the screen width is used; e.g. 1080 px with no
		// padding gives 540 px per column.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
		for (int position = 0; position < mAdapter.getCount(); position++) {
			// Picks the shortest column, and ties go to the lower index: heights [300, 250] choose
			// column 1, and [0, 0] choose column 0.
			int column = 0;
			for (int i = 1; i < COLUMN_COUNT; i++) {
				if (mColumnHeights[i] < mColumnHeights[column]) {
					column = i;
				}
			}
			// convertView is always null, so no item view is reused between rebuilds.
			final View child = mAdapter.getView(position, null, mColumns[column]);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// 项自己给了固定高度就用它，否则按内容高度
			int height = lp != null && lp.height >= 0 ? lp.height : LinearLayout.LayoutParams.WRAP_CONTENT;
			mColumns[column].addView(child, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, height));
			// Measured at once because the heights are summed before any real layout pass; the
			// width is exactly the column width, and an item without a fixed height is measured
			// with unbounded height.
			child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
					height >= 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mColumnHeights[column] += child.getMeasuredHeight();

			// A final copy of the loop index, for the click listener to capture.
			final int itemPosition = position;
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 刷新头部算第0项
					performItemClick(child, itemPosition + 1, mAdapter.getItemId(itemPosition));
				}
			});
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 是否可以下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE hides only the hint content; the header's own height is still set by
		// setHeaderVisibleHeight.
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 是否可以加载更多，不可以时隐藏底部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also drops a load in progress, resetting the busy flag and the footer text.
		mPullLoading = false;
		mFooterHintView.setText(R.string.views_load_more);
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 刷新完成，收起头部 */
	public void stopRefresh() {
		// Acts only while refreshing, so a call when idle leaves the header as it is.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHintView.setText(R.string.views_pull_to_refresh);
			setHeaderVisibleHeight(0);
		}
	}

	/** 加载更多完成 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHintView.setText(R.string.views_load_more);
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamped at 0, so a push upward past the collapsed state never sets a negative height.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While refreshing, or when pull refresh is off, events go straight to super untouched.
		if (mEnablePullRefresh && !mPullRefreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// 在顶部往下拉，或头部已拉出时，改变头部高度
				if (getScrollY() == 0 && (deltaY > 0 || getHeaderVisibleHeight() > 0)) {
					setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
					mHeaderHintView.setText(getHeaderVisibleHeight() > mHeaderViewHeight
							? R.string.views_release_to_refresh : R.string.views_pull_to_refresh);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// CANCEL is handled like UP, so the header is never left half pulled. Past the
				// threshold the header snaps to its full content height and stays there until
				// stopRefresh.
				if (getHeaderVisibleHeight() > mHeaderViewHeight) {
					// 松开刷新
					mPullRefreshing = true;
					mHeaderHintView.setText(R.string.views_refreshing);
					setHeaderVisibleHeight(mHeaderViewHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderVisibleHeight(0);
				}
				break;
			}
		}
		// Always forwarded, so children still receive taps and scrolling.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 滑到底部时加载更多
		if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getHeight()) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		// Needs loading enabled and none in progress; footer taps arrive here too.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterHintView.setText(R.string.views_loading);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}
}
