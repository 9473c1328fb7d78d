/*
 * Builds a Umeng share configuration listing six platforms: two WeChat targets, QQ, Qzone, Sina
 * Weibo and Douban.
 */
package com.garmenex.fabrics.socialize;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/**
 * 友盟分享的全局配置
 */
public class SocializeConfigDemo {

	/**
	 * 分享平台：微信好友、微信朋友圈、QQ好友、QQ空间、新浪微博、豆瓣
	 * @param context
	 * @return 配置
	 */
	public static SocializeConfig getSocialConfig(Context context) {
		SocializeConfig config = new SocializeConfig();
		config.setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA,
				SHARE_MEDIA.DOUBAN);
		return config;
	}
}
