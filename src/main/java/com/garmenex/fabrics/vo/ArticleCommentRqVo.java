/*
 * Holds a request to post a comment on an article: the article, the comment being replied to, the
 * comment text and the posting user.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：文章评论请求
 */
public class ArticleCommentRqVo {

	private String artId; // 文章id
	/**
	 * Set when the new comment replies to an existing comment.
	 */
	private String beCommentId; // 被回复评论id
	private String commentContent; // 评论内容
	private String userId; // 用户id

	public String getArtId() {
		return artId;
	}

	public void setArtId(String artId) {
		this.artId = artId;
	}

	public String getBeCommentId() {
		return beCommentId;
	}

	public void setBeCommentId(String beCommentId) {
		this.beCommentId = beCommentId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
