// Stand-in for the Umeng SDK part com.umeng.socialize (social share), which is not served by any
// registry: only the members the app calls. Sharing opens no other app; UMSocialService records
// what was to be shared.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享服务。postShare不打开任何应用，只把要分享的内容记到shares中（最新的在最后），并回调成功。
 */
public class UMSocialService {

	/** 一次分享要发出的内容 */
	public static class Share {
		public final SHARE_MEDIA platform;
		public final String content;
		public final String title;
		public final String targetUrl;
		/** 图片：文件的绝对路径、网络地址或"res:"加资源id；没有图片时为null */
		public final String image;

		Share(SHARE_MEDIA platform, String content, String title, String targetUrl, String image) {
			this.platform = platform;
			this.content = content;
			this.title = title;
			this.targetUrl = targetUrl;
			this.image = image;
		}

		@Override
		public String toString() {
			return platform + " title=" + title + " content=" + content + " url=" + targetUrl + " image=" + image;
		}
	}

	/** 记录下的全部分享，测试可以读取或清空 */
	public static final List<Share> shares = new ArrayList<Share>();

	private SocializeEntity mEntity;
	private SocializeConfig mConfig;
	private String mShareContent;
	private UMImage mShareMedia;

	UMSocialService(String descriptor) {
		mEntity = new SocializeEntity(descriptor);
	}

	public void setGlobalConfig(SocializeConfig config) {
		mConfig = config;
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public void setShareMedia(UMImage media) {
		mShareMedia = media;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		synchronized (shares) {
			shares.add(new Share(platform, mShareContent,
					mShareMedia == null ? null : mShareMedia.getTitle(),
					mShareMedia == null ? null : mShareMedia.getTargetUrl(),
					mShareMedia == null ? null : mShareMedia.getImage()));
		}
		if (listener != null) {
			// onComplete runs on the caller's thread before postShare returns, always with
			// ST_CODE_SUCCESSED, even with no content or image set, unlike the Umeng SDK, which
			// reports the code the platform returns, failure or cancel included.
			listener.onComplete(platform, StatusCode.ST_CODE_SUCCESSED, mEntity);
		}
	}
}
