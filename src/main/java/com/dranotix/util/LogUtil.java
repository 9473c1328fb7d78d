/*
 * Thin wrappers over android.util.Log that forward a message only while the static isDebug flag is
 * true. The flag starts true, and setDebug changes it for every caller in the process.
 */
package com.dranotix.util;

import android.util.Log;

public class LogUtil
{
	public static boolean isDebug = true;

	public static boolean isDebug()
	{
		return isDebug;
	}

	public static void setDebug(boolean isDebug)
	{
		LogUtil.isDebug = isDebug;
	}

	public static void d(String tag, String msg)
	{
		if (isDebug())
		{
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg)
	{
		if (isDebug())
		{
			Log.e(tag, msg);
		}
	}

	public static void i(String tag, String msg)
	{
		if (isDebug())
		{
			Log.i(tag, msg);
		}
	}

	public static void v(String tag, String msg)
	{
		if (isDebug())
		{
			Log.v(tag, msg);
		}
	}

	public static void w(String tag, String msg)
	{
		if (isDebug())
		{
			Log.w(tag, msg);
		}
	}

}
