// Stand-in for the Umeng SDK part com.umeng.socialize (social share), which is not served by any
// registry: only the members the app calls. Sharing opens no other app; UMSocialService records
// what was to be shared.
package com.umeng.socialize.bean;

/**
 * 服务类型
 */
public enum RequestType {
	SOCIAL
}
