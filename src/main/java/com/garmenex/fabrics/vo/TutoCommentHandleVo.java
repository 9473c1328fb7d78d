/*
 * Names one tutorial comment and the acting user for one of the handling actions listed above;
 * both are plain strings.
 */
package com.garmenex.fabrics.vo;

/**
 * 教程评论处理 (置顶，删除 , 点赞)
 *
 */
public class TutoCommentHandleVo {
  
	private String tutoCommentId; // 评论ID

	private String userId; // 回复者

	public String getTutoCommentId() {
		return tutoCommentId;
	}

	public void setTutoCommentId(String tutoCommentId) {
		this.tutoCommentId = tutoCommentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
