/*
 * Serializable holder for a user's id, account, nickname, head photo and signature; it has no
 * password or phone fields.
 */
package com.garmenex.fabrics.vo;

import java.io.Serializable;

/**
 * 描述：用户详细信息
 */
public class UserDetailInfoVo implements Serializable {

	/**
	 * Version id for Java serialization; a serialized form carrying a different value fails to
	 * load with InvalidClassException, so keep it stable while serialized copies are still read.
	 */
	private static final long serialVersionUID = 1L;

	private String userId; // 用户id
	private String userAccount; // 用户账号
	private String userNickname; // 用户昵称
	private String userHeadPhoto; // 用户头像
	private String signature; // 个性签名

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserHeadPhoto() {
		return userHeadPhoto;
	}

	public void setUserHeadPhoto(String userHeadPhoto) {
		this.userHeadPhoto = userHeadPhoto;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
