/*
 * Request to delete a tutorial. It names the tutorial, the requesting user and the tutorial's
 * category, all as unchecked strings.
 */
package com.garmenex.fabrics.vo;

/**  
 * 描述：删除教程Vo
 *
 */
public class TutoDeleteRqVo {

	private String tutoId; // 教程ID

	private String userId; // 用户ID

	private String classifyId; // 教程分类ID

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

	public String getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}

}
