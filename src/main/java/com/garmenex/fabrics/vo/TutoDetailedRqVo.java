/*
 * Serializable request for one tutorial's details. It gives the tutorial, the user asking, the
 * category, and how many liking users and hot comments to show.
 */
package com.garmenex.fabrics.vo;

import java.io.Serializable;

/**
 * 描述：  教程详情请求Vo
 *
 */
public class TutoDetailedRqVo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String tutoId; //教程ID
	
	private String userId; //用户ID
	
	private String classifyId; //教程分类ID
	
	/**
	 * Both display counts are Integers, so they may be null, and no range check happens here.
	 */
	private Integer showPariUserCount; //需要显示的点赞人的个数
	
	private Integer showHotCommCount; //需要显示的热点评论的个数

	public String getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Integer getShowPariUserCount() {
		return showPariUserCount;
	}

	public void setShowPariUserCount(Integer showPariUserCount) {
		this.showPariUserCount = showPariUserCount;
	}

	public Integer getShowHotCommCount() {
		return showHotCommCount;
	}

	public void setShowHotCommCount(Integer showHotCommCount) {
		this.showHotCommCount = showHotCommCount;
	}

	/**
	 * Static accessor that returns the fixed serialVersionUID of 1 and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getTutoId() {
		return tutoId;
	}

	public void setTutoId(String tutoId) {
		this.tutoId = tutoId;
	}

	
}
