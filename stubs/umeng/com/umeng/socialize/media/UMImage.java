// Stand-in for the Umeng SDK part com.umeng.socialize (social share), which is not served by any
// registry: only the members the app calls. Sharing opens no other app; UMSocialService records
// what was to be shared.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * 分享的图片（本地文件、网络地址或资源id），带标题和点击后打开的地址
 */
public class UMImage {

	private String mImage;
	private String mTitle;
	private String mTargetUrl;

	public UMImage(Context context, File file) {
		mImage = file.getAbsolutePath();
	}

	public UMImage(Context context, String url) {
		mImage = url;
	}

	public UMImage(Context context, int resId) {
		mImage = "res:" + resId;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	/** 图片：文件的绝对路径、网络地址或"res:"加资源id */
	public String getImage() {
		return mImage;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}
}
