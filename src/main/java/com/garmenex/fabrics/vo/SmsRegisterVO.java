/*
 * Pairs a verification code with the user's phone number for SMS registration; both are plain
 * strings stored unchecked.
 */
package com.garmenex.fabrics.vo;

public class SmsRegisterVO {
	private String code; // 随机验证结果

	private String userTel; // 用户信息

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

}
