/*
 * Holds one article comment as returned in a list: the comment id, the author's id, nickname and
 * head photo, the text, and the creation time. All fields are strings with plain getters and
 * setters and no checks.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：文章评论
 */
public class ArticleCommentVo {

	private String articleCommentId; // 评论id
	private String userId; // 用户id
	private String userNickname; // 用户昵称
	private String userHeadPhoto; // 用户头像
	private String commentContent; // 评论内容
	/**
	 * The time is kept as ready-made text, so this class does no date parsing or time zone
	 * handling.
	 */
	private String createDateStr; // 评论时间

	public String getArticleCommentId() {
		return articleCommentId;
	}

	public void setArticleCommentId(String articleCommentId) {
		this.articleCommentId = articleCommentId;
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

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

}
