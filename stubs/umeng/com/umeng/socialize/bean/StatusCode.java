// Stand-in for the Umeng SDK part com.umeng.socialize (social share), which is not served by any
// registry: only the members the app calls. Sharing opens no other app; UMSocialService records
// what was to be shared.
package com.umeng.socialize.bean;

/**
 * 分享结果码
 */
public class StatusCode {

	/** 分享成功 */
	public static final int ST_CODE_SUCCESSED = 200;
}
