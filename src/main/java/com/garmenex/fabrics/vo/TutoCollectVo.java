/*
 * Serializable request to collect a tutorial for a user or to cancel that collection. It names the
 * tutorial and its category.
 */
package com.garmenex.fabrics.vo;

import java.io.Serializable;

/**
 * 描述：教程收藏对象
 *
 */
public class TutoCollectVo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String classifyId; // 教程分类ID

	private String userId; // 用户ID
	
	private String tutoId; //教程ID

	/**
	 * This is a boxed Integer, so besides the codes 0 and 1 it may also be null, which is neither.
	 */
	private Integer sign; // @0=收藏，1=取消收藏,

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
