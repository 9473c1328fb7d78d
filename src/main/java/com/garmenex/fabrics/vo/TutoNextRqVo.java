/*
 * Serializable request for the next page of tutorials in a category. It carries a category id, a
 * tutorial id and the user id, all as unchecked strings; the matching reply fields sit in
 * TutoNextRpVo.
 */
package com.garmenex.fabrics.vo;

import java.io.Serializable;

/**
 * 
 * @ClassName: TutoNextRqVo  
 * @Description: 获取下一页获取不同分类的教程
 *
 */
public class TutoNextRqVo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String classifyId; //分类ID
	
	private String tutoId;  //教程ID
	
	private String userId; //用户ID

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
	
	
}
