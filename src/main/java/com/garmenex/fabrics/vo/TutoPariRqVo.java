/*
 * Holds a sign flag alongside classify, user and tuto ids. The class is serializable, and its
 * getters and setters are plain and unchecked, so any field stays null until it is set.
 */
package com.garmenex.fabrics.vo;

import java.io.Serializable;

public class TutoPariRqVo implements Serializable{

	/**
	 * An explicit version id stops Java serialization from deriving one from the class shape, so
	 * serialized instances stay readable until this number changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 点赞-收藏标识
	 */
	private Integer sign;
	private String classifyId;
	private String userId;
	private String tutoId;
	
	public String getClassifyId() {
		return classifyId;
	}
	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}
	public Integer getSign() {
		return sign;
	}
	public void setSign(Integer sign) {
		this.sign = sign;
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
