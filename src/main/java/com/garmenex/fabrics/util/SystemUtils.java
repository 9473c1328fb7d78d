/*
 * Reads the app's own version name from the package manager and returns an empty string when the
 * lookup throws.
 */
package com.garmenex.fabrics.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 系统信息
 */
public class SystemUtils {

	/**
	 * 获取应用的版本名（清单文件中的versionName）
	 * @param context
	 * @return 版本名，获取失败时为""
	 */
	public static String getVersion(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception yields an empty string instead of reaching the caller.
			return "";
		}
	}
}
