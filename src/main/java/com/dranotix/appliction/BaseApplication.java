/*
 * Application subclass that only calls the platform's onCreate and adds nothing of its own.
 */
package com.dranotix.appliction;

import android.app.Application;

/**
 * 应用的Application（清单文件中application的android:name）
 */
public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
