/*
 * Carries a user id, a random number string and a verification code for a login check, all plain
 * strings with no checks here.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：用户登录验证对象
 */
public class UserVerifyVO {

	private String userId; // 用户id
	private String randomNum; // 随机数
	private String verifyCode; // 验证码

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRandomNum() {
		return randomNum;
	}

	public void setRandomNum(String randomNum) {
		this.randomNum = randomNum;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

}
