// Stand-in for the Umeng SDK part com.umeng.socialize (social share), which is not served by any
// registry: only the members the app calls. Sharing opens no other app; UMSocialService records
// what was to be shared.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	/**
	 * 分享的回调
	 */
	public static interface SnsPostListener {

		void onStart();

		/**
		 * @param platform 分享到的平台
		 * @param eCode 结果码，StatusCode.ST_CODE_SUCCESSED为成功
		 * @param entity 分享服务
		 */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
