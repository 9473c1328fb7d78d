// Stand-in for the Umeng SDK part com.umeng.socialize (social share), which is not served by any
// registry: only the members the app calls. Sharing opens no other app; UMSocialService records
// what was to be shared.
package com.umeng.socialize.bean;

/**
 * 分享平台
 */
public enum SHARE_MEDIA {
	/** 微信好友 */
	WEIXIN,
	/** 微信朋友圈 */
	WEIXIN_CIRCLE,
	/** QQ好友 */
	QQ,
	/** QQ空间 */
	QZONE,
	/** 新浪微博 */
	SINA,
	/** 豆瓣 */
	DOUBAN
}
