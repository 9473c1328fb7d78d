/*
 * Holds request fields for a user list query: the user whose list is read, the id of the last
 * entry from the previous query, and the logged-in user's id.
 */
package com.garmenex.fabrics.vo;

/**
 * 关注粉丝列表
 */
public class UserCareListRqVo {

	/***
	 * 用户id
	 */
	private String userId;
	/**
	 * 最后的一条查询id
	 */
	private String lastUserId;

	/**
	 * 登录用户Id
	 */
	private String loginUserId;

	/**
	 * All three fields are unchecked strings that stay null unless set, and unlike TutoPariRqVo
	 * this class is not Serializable.
	 */
	public String getUserId() {
		return userId;
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLastUserId() {
		return lastUserId;
	}

	public void setLastUserId(String lastUserId) {
		this.lastUserId = lastUserId;
	}

}
