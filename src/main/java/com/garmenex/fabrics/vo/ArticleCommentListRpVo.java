/*
 * Holds an article comment list response: the total comment count and a list of comments.
 */
package com.garmenex.fabrics.vo;

import java.util.List;

/**
 * 描述：文章评论列表返回
 */
public class ArticleCommentListRpVo {

	/**
	 * Boxed Integer, so it is null until set.
	 */
	private Integer commentCount; // 评论总数
	private List<ArticleCommentVo> articleCommentList; // 评论列表

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public List<ArticleCommentVo> getArticleCommentList() {
		return articleCommentList;
	}

	public void setArticleCommentList(List<ArticleCommentVo> articleCommentList) {
		this.articleCommentList = articleCommentList;
	}

}
