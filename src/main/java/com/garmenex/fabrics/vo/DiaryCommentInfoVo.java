/*
 * Request body for posting a diary comment: who writes it, on which diary, the text, and
 * optionally the comment and user being replied to.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：日记评论请求
 */
public class DiaryCommentInfoVo {

	private String userId; // 用户id
	private String diaryId; // 日记id
	private String content; // 评论内容
	/**
	 * Set independently of beCommUserId; nothing in this class keeps the two consistent, so
	 * callers must fill both or neither.
	 */
	private String beCommId; // 被回复评论id
	private String beCommUserId; // 被回复用户id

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBeCommId() {
		return beCommId;
	}

	public void setBeCommId(String beCommId) {
		this.beCommId = beCommId;
	}

	public String getBeCommUserId() {
		return beCommUserId;
	}

	public void setBeCommUserId(String beCommUserId) {
		this.beCommUserId = beCommUserId;
	}

}
