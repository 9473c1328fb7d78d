/*
 * Pairs an activity id with the image URL shown for it on the first page.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：首页活动
 */
public class FirstPageActivityVo {

	private String actId; // 活动id
	private String actUrl; // 活动图片

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getActUrl() {
		return actUrl;
	}

	public void setActUrl(String actUrl) {
		this.actUrl = actUrl;
	}

}
