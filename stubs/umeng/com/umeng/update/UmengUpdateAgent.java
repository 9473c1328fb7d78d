// Stand-in for the Umeng SDK part com.umeng.update (auto update), which is not served by any
// registry: only the members the app calls. Every update check answers that there is no update,
// so no dialog is shown and the dialog listener is never called. The checks are counted so that
// a test can see which one the app asked for.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	/** 普通更新检查的次数 */
	public static int updateCount = 0;
	/** 强制更新检查的次数 */
	public static int forceUpdateCount = 0;
	/** 最后设置的“只在WiFi下更新” */
	public static boolean updateOnlyWifi = true;
	/** 最后设置的对话框按钮回调（没有更新，所以不会被调用） */
	public static UmengDialogButtonListener dialogListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		updateCount++;
		Log.i("UmengUpdateAgent", "update: no update");
	}

	public static void forceUpdate(Context context) {
		forceUpdateCount++;
		Log.i("UmengUpdateAgent", "forceUpdate: no update");
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		dialogListener = listener;
	}
}
