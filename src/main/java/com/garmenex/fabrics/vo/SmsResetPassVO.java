/*
 * Carries a phone number, a verification code and an account name for a password reset, all as
 * strings that start as null.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：找回密码短信对象
 */
public class SmsResetPassVO {

	private String userTel; // 电话号码
	private String code; // 验证码
	private String userAccount; // 用户账号

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

}
