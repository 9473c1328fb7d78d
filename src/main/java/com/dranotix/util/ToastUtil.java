/*
 * Shows short or long toasts from either a string resource, resolved through context.getString, or
 * literal text. Each call builds and shows a new Toast.
 */
package com.dranotix.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 *
 */
public class ToastUtil {

	
	public static void showShortToast(int resId, Context context) {
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT)
				.show();
	}
	
	
	public static void showLongToast(int resId, Context context) {
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG)
				.show();
	}
	
	public static void showShortToast(String resString, Context context) {
		Toast.makeText(context, resString, Toast.LENGTH_SHORT).show();
	}
	
	public static void showLongToast(String resString, Context context) {
		Toast.makeText(context, resString, Toast.LENGTH_LONG).show();
	}
}
