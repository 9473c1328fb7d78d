/*
 * Request for tutorial comments: a tutorial category id, a tutorial id, the asking user's id and a
 * boxed no count.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：教程评论查询请求
 */
public class QueryCommentRqVo {

	private String classifyId; // 教程分类id
	private String tutoId; // 教程id
	private String userId; // 用户id
	/**
	 * Boxed, so an omitted value reads as null rather than 0; code that unboxes it must check for
	 * null first.
	 */
	private Integer no; // 已加载数量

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getNo() {
		return no;
	}

	public void setNo(Integer no) {
		this.no = no;
	}

}
