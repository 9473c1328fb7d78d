/*
 * One user row in a list: position number, id, nickname, head photo, signature and whether the
 * viewer already follows that user.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：用户概要信息
 */
public class UserGeneralInfoVo {

	/**
	 * Primitive int defaulting to 0, whereas isBeCare is boxed and reads null until set, so
	 * unboxing it early throws NullPointerException.
	 */
	private int no; // 序号
	private String userId; // 用户id
	private String userNickname; // 用户昵称
	private String userHeadPhoto; // 用户头像
	private String signature; // 个性签名
	private Integer isBeCare; // 是否已关注

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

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

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Integer getIsBeCare() {
		return isBeCare;
	}

	public void setIsBeCare(Integer isBeCare) {
		this.isBeCare = isBeCare;
	}

}
