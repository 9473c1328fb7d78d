/*
 * Holds a suggested user's id, nickname and head photo for the first page, with no follow state or
 * counts.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：首页推荐用户
 */
public class FirstPageUserVo {

	private String userId; // 用户id
	private String userNickname; // 用户昵称
	/**
	 * All three fields are strings that start as null, and nothing here checks their content.
	 */
	private String userHeadPhoto; // 用户头像

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

}
