/*
 * Data holder for a user listed among likers: an id, an avatar URL and a background image URL,
 * with plain getters and setters.
 */
package com.garmenex.fabrics.mongoVo;

/**
 * 描述：用户（点赞用户）
 */
public class UserMongoVo {

	private String userId; // 用户id
	private String userHeadPhoto; // 用户头像
	private String userBgPic; // 背景图

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserHeadPhoto() {
		return userHeadPhoto;
	}

	public void setUserHeadPhoto(String userHeadPhoto) {
		this.userHeadPhoto = userHeadPhoto;
	}

	public String getUserBgPic() {
		return userBgPic;
	}

	public void setUserBgPic(String userBgPic) {
		this.userBgPic = userBgPic;
	}

}
