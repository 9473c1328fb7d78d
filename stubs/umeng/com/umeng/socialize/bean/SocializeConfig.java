// Stand-in for the Umeng SDK part com.umeng.socialize (social share), which is not served by any
// registry: only the members the app calls. Sharing opens no other app; UMSocialService records
// what was to be shared.
package com.umeng.socialize.bean;

import java.util.Arrays;
import java.util.List;

/**
 * 分享的全局配置：分享菜单中的平台
 */
public class SocializeConfig {

	private List<SHARE_MEDIA> mPlatforms;

	public void setPlatforms(SHARE_MEDIA... platforms) {
		mPlatforms = Arrays.asList(platforms);
	}

	public List<SHARE_MEDIA> getPlatforms() {
		return mPlatforms;
	}
}
