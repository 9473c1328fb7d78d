/*
 * Request body naming a user and a diary, plus a sign flag that turns Pari on or cancels it.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：日记点赞请求
 */
public class DiaryPariVo {

	private String userId; // 用户id
	private String diaryId; // 日记id
	/**
	 * Boxed, so an omitted sign reads as null, which matches neither defined value.
	 */
	private Integer sign; // 1=点赞，0=取消

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDiaryId() {
		return diaryId;
	}

	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
	}

	public Integer getSign() {
		return sign;
	}

	public void setSign(Integer sign) {
		this.sign = sign;
	}

}
