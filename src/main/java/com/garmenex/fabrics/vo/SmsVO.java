/*
 * Holds a verification code, a phone number and a type string that chooses the kind of check;
 * unlike SmsResetPassVO, it carries no account.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：短信验证对象
 */
public class SmsVO {

	private String code; // 验证码
	private String userTel; // 电话号码
	private String type; // 验证类型

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
