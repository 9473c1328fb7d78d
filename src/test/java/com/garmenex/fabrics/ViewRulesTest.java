/*
 * Robolectric tests that drive the app's own views with synthetic touch gestures and direct calls,
 * then check listener call counts, adapter identity, view parents, saved bitmap pixels and matrix
 * values. The static drag helper turns one finger stroke into a single MotionEvent sequence, and
 * the list tests call it repeatedly to pull down or to scroll to the end. Boxes records the last
 * View it built for each position, so the waterfall test can see which column each item went into.
 * SpinnerActivity and SpinnerFragment each hold an annotated Spinner made by the shared spinner()
 * factory with id SPINNER, and the injector test calls the bound listener by hand.
 */
package com.garmenex.fabrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.dranotix.activity.BaseActivity;
import com.dranotix.activity.fragment.BaseFragment;
import com.dranotix.view.ioc.MafIocSelect;
import com.dranotix.view.ioc.MafIocView;
import com.garmenex.fabrics.adapter.AlbumGridViewAdapter;
import com.garmenex.fabrics.myView.ActionListView;
import com.garmenex.fabrics.myView.FindListView;
import com.garmenex.fabrics.myView.SquareTouchImageView;
import com.garmenex.fabrics.myView.TouchImageView;
import com.garmenex.fabrics.pinnedlistview.TestSectionedAdapter;
import com.garmenex.fabrics.waterfall.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the app's own lists and views rest on: pull-to-refresh, load-more only while it is on (on the events
 * list, ActionListAct), the waterfall's shortest column, the square crop of the head-photo editor, the photo
 * editor's canvas, the album's tiles, the view injector's selection binding.
 */
public class ViewRulesTest extends AppTestBase {

	/** A finger from fromY to toY, slowing to a stop before it lifts (no fling). */
	private static void drag(View v, float fromY, float toY) {
		// Every event reuses the same down time so they form one gesture, while t only grows,
		// keeping the stream in time order.
		long down = SystemClock.uptimeMillis();
		long t = down;
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		// Ten moves 16 ms apart cover the distance in equal steps; from 20 to 180 they land at 36,
		// 52, … 180.
		for (int i = 1; i <= 10; i++) {
			t += 16;
			v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		}
		// Three more moves at toY, 120 ms apart, mean the samples just before ACTION_UP show no
		// movement.
		for (int i = 0; i < 3; i++) {
			t += 120;
			v.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, toY, 0));
		}
		// The up comes 16 ms after the last move at the same point; settle(300) runs before
		// returning, so callers assert only after it.
		v.dispatchTouchEvent(MotionEvent.obtain(down, t + 16, MotionEvent.ACTION_UP, x, toY, 0));
		settle(300);
	}

	@Test
	public void eventListRefreshesOnPullAndScrollsToItsEnd() throws Exception {
		// 程序从启动页进来(图片加载器在那里初始化)
		start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		ActionListAct act = start(ActionListAct.class, new Intent());
		ActionListView list = (ActionListView) act.findViewById(R.id.lv_action);
		// The adapter held before the pull; the refresh check only asks that the field now holds a
		// different object.
		TestSectionedAdapter first = act.testSectionedAdapter;

		// 顶部下拉松开：onRefresh 重新加载(换了新的 Adapter)
		drag(list, 20, list.getHeight() - 20);
		settle();
		assertNotSame(first, act.testSectionedAdapter);
		screenshot(act, "view_action_list_refreshed");

		// 一直往上滑到底：组头和活动行各自复用，不会拿错行
		for (int i = 0; i < 4; i++) {
			drag(list, list.getHeight() - 20, 20);
		}
		settle();
		// getCount() counts every row the ListView holds, so this asks for the very bottom row to
		// be on screen.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		screenshot(act, "view_action_list_end");
	}

	@Test
	public void listRefreshesOnlyOnAFullPullAndLoadsMoreOnlyWhileOn() {
		// A bare activity hosts the FindListView directly, with 30 rows so the list is taller than
		// the screen.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FindListView list = new FindListView(activity);
		activity.setContentView(list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 30; i++) {
			rows.add("第" + i + "行");
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		// calls[0] counts onRefresh and calls[1] counts onLoadMore; an array lets the anonymous
		// listener change them.
		final int[] calls = new int[2];
		list.setPullRefreshListener(new FindListView.PullRefreshListener() {
			public void onRefresh() {
				calls[0]++;
				// Completion is reported inside the callback itself, so the next drag starts from
				// whatever state that call leaves.
				list.onRefreshComplete(null);
			}

			public void onLoadMore() {
				calls[1]++;
				list.onLoadMoreComplete();
			}
		});
		settle(200);

		// 没开刷新、拉得不够都不刷新；开了拉过头部才刷新
		drag(list, 20, list.getHeight() - 20);
		list.setCanRefresh(true);
		drag(list, 20, 30);
		assertEquals(0, calls[0]);
		drag(list, 20, list.getHeight() - 20);
		assertEquals(1, calls[0]);

		// 滑到底：加载更多关着不调，开着调一次
		for (int i = 0; i < 8; i++) {
			drag(list, list.getHeight() - 20, 20);
		}
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		assertEquals(0, calls[1]);
		list.setCanLoadMore(true);
		// One more drag at the end with load-more on gives exactly one call; after switching it
		// off, a further drag leaves the count at 1.
		drag(list, list.getHeight() - 20, 20);
		assertEquals(1, calls[1]);
		list.setCanLoadMore(false);
		drag(list, list.getHeight() - 20, 20);
		assertEquals(1, calls[1]);
	}

	/** Items of given heights. */
	private static class Boxes extends BaseAdapter {
		/**
		 * Mutable, so the waterfall test can append an item and call notifyDataSetChanged.
		 */
		final List<Integer> heights = new ArrayList<Integer>();
		/**
		 * Index i holds the View most recently built for position i; set replaces it when a
		 * position is rebuilt.
		 */
		final List<View> views = new ArrayList<View>();

		Boxes(Integer... h) {
			heights.addAll(Arrays.asList(h));
		}

		public int getCount() {
			return heights.size();
		}

		public Object getItem(int position) {
			return heights.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new View every call, ignoring convertView, so views always points at the latest View
		 * for each position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = new View(parent.getContext());
			v.setBackgroundColor(position % 2 == 0 ? Color.CYAN : Color.MAGENTA);
			// Height comes straight from heights in pixels; width fills the column.
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights.get(position)));
			if (position < views.size()) {
				views.set(position, v);
			} else {
				views.add(v);
			}
			return v;
		}
	}

	@Test
	public void waterfallPutsEachItemInTheShortestColumnAndPullsAsAList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		final XListView waterfall = new XListView(activity);
		// The waterfall gets a fixed 300×200 box; the pull and scroll offsets below are sized to
		// it.
		root.addView(waterfall, new FrameLayout.LayoutParams(300, 200));
		activity.setContentView(root);
		Boxes boxes = new Boxes(100, 30, 30, 30, 200, 10, 50);
		waterfall.setAdapter(boxes);
		final int[] calls = new int[2];
		waterfall.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		settle(200);

		// 各列高度：0|0 → 100|0 → 100|30 → 100|60 → 100|90 → 100|290 → 110|290 → 160|290
		ViewGroup left = (ViewGroup) boxes.views.get(0).getParent();
		ViewGroup right = (ViewGroup) boxes.views.get(1).getParent();
		assertNotSame(left, right);
		// 0 is left, 1 is right, read off the height trace: item 0 goes left on the 0|0 tie, item
		// 4 (200) still goes right because 90 < 100, and items 5 and 6 go left once right reaches
		// 290.
		int[] expected = { 0, 1, 1, 1, 1, 0, 0 };
		for (int i = 0; i < expected.length; i++) {
			assertSame("item " + i, expected[i] == 0 ? left : right, boxes.views.get(i).getParent());
		}
		// 数据变了重新排：新的一项也进最短的一列
		boxes.heights.add(20);
		boxes.notifyDataSetChanged();
		// The added 20 goes left because 160 < 290, after items 0, 5 and 6, hence index 3 in that
		// column.
		assertSame(boxes.views.get(0).getParent(), boxes.views.get(7).getParent());
		assertEquals(3, ((ViewGroup) boxes.views.get(7).getParent()).indexOfChild(boxes.views.get(7)));

		// 下拉过头部高度松开：onRefresh
		drag(waterfall, 10, 190);
		assertEquals(1, calls[0]);
		waterfall.stopRefresh();
		settle(200);
		// 滑到底：开着时 onLoadMore 一次，关了就不再调
		waterfall.setPullLoadEnable(true);
		settle(200);
		// Scrolling far past the end with load-more on must call onLoadMore exactly once.
		waterfall.scrollTo(0, 10000);
		assertEquals(1, calls[1]);
		waterfall.stopLoadMore();
		waterfall.setPullLoadEnable(false);
		settle(200);
		// Back to the top and to the end again with load-more off: neither count may move.
		waterfall.scrollTo(0, 0);
		waterfall.scrollTo(0, 10000);
		assertEquals(1, calls[1]);
		assertEquals(1, calls[0]);
	}

	@Test
	public void squareCropSavesTheSquareUnderTheFrame() throws Exception {
		// 300x100：左红、中绿、右蓝
		Bitmap photo = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 100; y++) {
				photo.setPixel(x, y, x < 100 ? Color.RED : x < 200 ? Color.GREEN : Color.BLUE);
			}
		}
		// The photo is written as a PNG file and its path passed under the
		// "PhotoSquareEditActivity" extra.
		File file = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(file);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		PhotoSquareEditActivity edit = start(PhotoSquareEditActivity.class,
				new Intent().putExtra("PhotoSquareEditActivity", file.getPath()));
		SquareTouchImageView view = (SquareTouchImageView) edit.findViewById(R.id.iv_edit);
		// The crop side the test expects: the smaller of the view's width and height.
		int side = Math.min(view.getWidth(), view.getHeight());
		assertTrue(side > 0);
		screenshot(edit, "view_square_crop");

		// 图片缩放到刚好盖满方框并居中：框里是中间的绿色
		edit.findViewById(R.id.iv_save).performClick();
		// The saved crop must be side×side; covering it means scaling the 100-pixel height to
		// side, so the photo is 3×side wide and, centred, the frame spans source x 100 to 200.
		Bitmap saved = BitmapFactory.decodeFile(edit.croppedPath);
		assertEquals(side, saved.getWidth());
		assertEquals(side, saved.getHeight());
		int c = saved.getPixel(side / 2, side / 2);
		// Loose thresholds rather than exact colours; the pixel's hex is the failure message.
		assertTrue(Integer.toHexString(c), Color.green(c) > 200 && Color.red(c) < 60);
		settle();

		// 往右拖一个框宽：框里换成左边的红色
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// A single move carries the finger right by one frame width, shifting the photo so the
		// frame spans source x 0 to 100.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10 + side, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10 + side, y, 0));
		edit.findViewById(R.id.iv_save).performClick();
		Bitmap moved = BitmapFactory.decodeFile(edit.croppedPath);
		assertEquals(side, moved.getWidth());
		assertEquals(side, moved.getHeight());
		c = moved.getPixel(side / 2, side / 2);
		assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 60);
		settle();
	}

	@Test
	public void editCanvasCentresAWidePhotoInItsHeightAndTurnsAboutItsCentre() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TouchImageView canvas = new TouchImageView(host);
		// A 200×100 bitmap on a 300×500 screen; the expected Y shift of 200 holds only if the
		// photo keeps its 100-pixel height.
		canvas.setValue(host, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		canvas.setScreenSize(300, 500);
		canvas.setBitmapScale();
		float[] centred = new float[9];
		canvas.matrix.getValues(centred);
		assertEquals(200f, centred[Matrix.MTRANS_Y], 0.01f); // (500 - 100) / 2
		// four quarter turns about the canvas's centre bring the photo back where it was centred
		for (int i = 0; i < 4; i++) {
			// (150, 250) is half of 300 and 500, the canvas centre; all nine matrix values must
			// return to within 0.01.
			canvas.rotate(150, 250);
		}
		float[] turned = new float[9];
		canvas.matrix.getValues(turned);
		for (int i = 0; i < 9; i++) {
			assertEquals(Arrays.toString(turned), centred[i], turned[i], 0.01f);
		}
	}

	@Test
	public void albumTileOfAFileThatIsNoImageIsPassedOnWithoutACrash() throws Exception {
		// A .jpg name with text bytes inside.
		File broken = File.createTempFile("broken", ".jpg");
		FileOutputStream out = new FileOutputStream(broken);
		out.write("not an image".getBytes("UTF-8"));
		out.close();
		Activity album = Robolectric.buildActivity(Activity.class).setup().get();
		AlbumGridViewAdapter adapter = new AlbumGridViewAdapter("", album, new ArrayList<String>(Arrays.asList(broken.getPath())));
		// Position 1 is asked for while the list holds one path; clicking that tile must open the
		// editor for that path.
		adapter.getView(1, null, new FrameLayout(album)).findViewById(R.id.image_view).performClick();
		// The next started intent must name PhotoEditActivity and carry the path under the
		// "PhotoEditActivity" extra.
		Intent edit = shadowOf(album).getNextStartedActivity();
		assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(broken.getPath(), edit.getStringExtra("PhotoEditActivity"));
		// 编辑页解不出这张图：提示并退回相册（相册页开着时才有它的 litTemp）
		MyPhotoAlbumActivity.litTemp = new ArrayList<Activity>();
		// setup() runs the editor's creation; the test expects it to be finishing already.
		assertTrue(Robolectric.buildActivity(PhotoEditActivity.class, edit).setup().get().isFinishing());
	}

	/** @MafIocView(select = ...) on a Spinner, in an activity and in a fragment: its selection reaches the named method. */
	@Test
	public void injectorBindsASpinnersSelectionByName() {
		SpinnerActivity activity = Robolectric.buildActivity(SpinnerActivity.class).setup().get();
		// The listener the injector installed is called by hand with position 2 and a null view,
		// so no real selection happens.
		activity.spinner.getOnItemSelectedListener().onItemSelected(activity.spinner, null, 2, 2);
		assertEquals(2, activity.picked);

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SpinnerFragment fragment = new SpinnerFragment();
		// commitNow adds the fragment at once, so its view and spinner exist before the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		fragment.spinner.getOnItemSelectedListener().onItemSelected(fragment.spinner, null, 1, 1);
		assertEquals(1, fragment.picked);
	}

	static final int SPINNER = 0x7f7f0001;

	static Spinner spinner(Context context) {
		Spinner spinner = new Spinner(context);
		spinner.setId(SPINNER);
		// Three items, so positions 1 and 2 used above are in range.
		spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, new String[] { "a", "b", "c" }));
		return spinner;
	}

	/** A screen on BaseActivity whose window holds a spinner beside its layout (no layout of the app has one). */
	public static class SpinnerActivity extends BaseActivity {
		@MafIocView(id = SPINNER, select = @MafIocSelect(selected = "onPicked"))
		Spinner spinner;
		/**
		 * Starts at -1 so a missed call fails the asserts.
		 */
		int picked = -1;

		void onPicked(AdapterView<?> parent, View view, int position, long id) {
			picked = position;
		}

		@Override
		protected void loadViewLayout() {
			((ViewGroup) getWindow().getDecorView()).addView(spinner(this));
			setContentView(R.layout.select_albun_item);
		}

		@Override
		protected void setViewLogic() {
		}

		@Override
		protected void setListener() {
		}

		@Override
		protected void processLogic() {
		}
	}

	public static class SpinnerFragment extends BaseFragment {
		@MafIocView(id = SPINNER, select = @MafIocSelect(selected = "onPicked"))
		Spinner spinner;
		int picked = -1;

		void onPicked(AdapterView<?> parent, View view, int position, long id) {
			picked = position;
		}

		@Override
		protected View loadViewLayout() {
			// The returned root holds the spinner with id SPINNER for the fragment's injection to
			// find.
			FrameLayout root = new FrameLayout(getActivity());
			root.addView(spinner(getActivity()));
			return root;
		}

		@Override
		protected void findViewById() {
		}

		@Override
		protected void setListener() {
		}

		@Override
		protected void processLogic() {
		}
	}
}
