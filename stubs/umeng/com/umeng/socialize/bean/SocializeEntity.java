// Stand-in for the Umeng SDK part com.umeng.socialize (social share), which is not served by any
// registry: only the members the app calls. Sharing opens no other app; UMSocialService records
// what was to be shared.
package com.umeng.socialize.bean;

/**
 * 一个分享服务的实体（描述符）
 */
public class SocializeEntity {

	public final String mDescriptor;

	public SocializeEntity(String descriptor) {
		mDescriptor = descriptor;
	}
}
