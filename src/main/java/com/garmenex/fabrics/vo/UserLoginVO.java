/*
 * Login request: account name, password string, and the device's system version and model.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：用户登录对象
 */
public class UserLoginVO {

	private String userAccount; // 用户账号
	/**
	 * Stored and returned exactly as given; this class neither hashes nor checks it.
	 */
	private String userPwd; // 密码（MD5）
	private String sysVersion; // 系统版本
	private String deviceModel; // 手机型号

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

	public String getSysVersion() {
		return sysVersion;
	}

	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

}
