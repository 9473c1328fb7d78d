// Stand-in for the Umeng SDK part com.umeng.socialize (social share), which is not served by any
// registry: only the members the app calls. Sharing opens no other app; UMSocialService records
// what was to be shared.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

import java.util.HashMap;

/**
 * 按描述符取得分享服务，同一描述符得到同一个服务
 */
public class UMServiceFactory {

	private static HashMap<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			services.put(descriptor, service);
		}
		return service;
	}
}
