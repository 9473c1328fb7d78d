/*
 * Carries only an account and a new password string; unlike SmsResetPassVO, it holds no
 * verification code.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：重置密码对象
 */
public class UserResetPassVO {

	private String userAccount; // 用户账号
	private String userPwd; // 新密码（MD5）

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

}
