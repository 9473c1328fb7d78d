/*
 * Watches layout passes of an activity's content view to tell when the soft keyboard opens or
 * closes, and reports this through one static listener. assistActivity hooks the first child of
 * the content frame. Each global layout pass then recomputes the visible height and stores it in
 * the static height. Only when that height has changed does it call isUp or isDown. The listener
 * must be registered with onKeyBoardUD before such a change is seen.
 */
package com.garmenex.fabrics.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dranotix.util.LogUtil;

public class AndroidBug5497Workaround {
	private View mChildOfContent;
	public int usableHeightPrevious;
	int statusBarHeight;
	public static int height;
	private static onkeyBoardDownUp mBoardDownUp;

	public interface onkeyBoardDownUp {
		void isUp();

		void isDown();
	}

	public static void assistActivity(Activity activity) {
		new AndroidBug5497Workaround(activity);

	}

	private AndroidBug5497Workaround(final Activity activity) {
		FrameLayout content = (FrameLayout) activity
				.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						possiblyResizeChildOfContent();
						Rect r = new Rect();
						activity.getWindow().getDecorView()
								.getWindowVisibleDisplayFrame(r);
						statusBarHeight = r.top;

					}
				});

	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		height = usableHeightNow;
		LogUtil.i("usableHeightNow=", usableHeightNow + "");
		// usableHeightPrevious starts at 0, so the first layout pass always reports. Example: a
		// root of 1920 with a visible height of 1100 gives a gap of 820, above 1920/4 = 480, so
		// isUp is called; a visible height of 1860 gives a gap of 60, so isDown is called.
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView()
					.getHeight();
			LogUtil.i("usableHeightSansKeyboard=", usableHeightSansKeyboard
					+ "");
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// keyboard probably just became visible
				LogUtil.i("frameLayoutParams.height=", usableHeightPrevious
						+ "");

				mBoardDownUp.isUp();
			} else {
				// keyboard probably just became hidden

				mBoardDownUp.isDown();
			}
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);// 全屏模式下：直接返回r.bottom，r.top其实是状态栏的高度
	}

	public static void onKeyBoardUD(onkeyBoardDownUp listener) {
		mBoardDownUp = listener;
	}

}
