/*
 * Request to post a comment or a reply on a tutorial. It carries the category, tutorial id,
 * replied-to comment id, user id and text as string fields that the setters store unchecked.
 */
package com.garmenex.fabrics.vo;

/**
 * 
 * @ClassName: CommentRqVo  
 * @Description: 评论请求Vo
 *
 */
public class CommentRqVo {

	/**
	 * The numbered notes at the end of the class list three comment tables: diary comments,
	 * tutorial comments and photo-share comments.
	 */
	private String  classifyId ; // 评论的分类ID
	
	private String tutoId;  //教程ID
	
	private String beCommentId; // 被回复评论id  ，只在回复评论时需要
	
	private String userId; // 评论用户ID
	
	private String content; // 评论内容
	
	

	public String getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}

	public String getTutoId() {
		return tutoId;
	}

	public void setTutoId(String tutoId) {
		this.tutoId = tutoId;
	}

	public String getBeCommentId() {
		return beCommentId;
	}

	public void setBeCommentId(String beCommentId) {
		this.beCommentId = beCommentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
    // 1, comment_article 衣彩日记评论表。
    // 2, comment_tuto 教程评论表。
     //3, comment_share 美图分享评论表。
	
	
}
