/*
 * Asks the input method manager to hide the soft keyboard for the window that a given view token
 * belongs to.
 */
package com.garmenex.fabrics.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class HideSoftInput {

	/**
	 * 隐藏软键盘
	 * 
	 * @param con
	 *            上下文
	 * @param token
	 *            ：IBinder ，启动Activity的view的IBinde
	 */
	public static void hideSoftInput(Context con, IBinder token) {
		if (token != null) {
			InputMethodManager im = ((InputMethodManager) con
					.getSystemService(Context.INPUT_METHOD_SERVICE));
			// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
