/*
 * Registration request: a market code, account, password string, phone number with its SMS code,
 * head photo, and the device's system version and model.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：用户注册对象
 */
public class UserRegisterVo {

	private String marketCode; // 市场编码
	private String userAccount; // 用户账号（昵称）
	/**
	 * Kept exactly as set; this class neither hashes nor validates it.
	 */
	private String userPwd; // 密码（MD5）
	private String userTel; // 电话号码
	/**
	 * The code and userTel are separate fields with nothing here linking them, so any check must
	 * compare them as a pair.
	 */
	private String code; // 短信验证码
	private String userHeadPhoto; // 头像
	private String sysVersion; // 系统版本
	private String deviceModel; // 手机型号

	public String getMarketCode() {
		return marketCode;
	}

	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}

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

	public String getUserHeadPhoto() {
		return userHeadPhoto;
	}

	public void setUserHeadPhoto(String userHeadPhoto) {
		this.userHeadPhoto = userHeadPhoto;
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
