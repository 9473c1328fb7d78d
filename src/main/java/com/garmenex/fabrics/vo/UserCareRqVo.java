/*
 * Follow request: the id of the user acting, the id of the user acted on, and a sign flag choosing
 * follow or cancel.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：关注请求
 */
public class UserCareRqVo {

	private String careUserId; // 关注者id
	private String beCareUserId; // 被关注者id
	/**
	 * Boxed, so an omitted sign reads as null, which matches neither defined value.
	 */
	private Integer sign; // 1=关注，0=取消

	public String getCareUserId() {
		return careUserId;
	}

	public void setCareUserId(String careUserId) {
		this.careUserId = careUserId;
	}

	public String getBeCareUserId() {
		return beCareUserId;
	}

	public void setBeCareUserId(String beCareUserId) {
		this.beCareUserId = beCareUserId;
	}

	public Integer getSign() {
		return sign;
	}

	public void setSign(Integer sign) {
		this.sign = sign;
	}

}
