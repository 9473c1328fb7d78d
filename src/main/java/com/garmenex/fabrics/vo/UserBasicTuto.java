/*
 * Holds two string codes, a class id and a detail id, behind plain getters and setters; both
 * fields are null until set.
 */
package com.garmenex.fabrics.vo;

/**
 * @description 用户喜欢的教程分类（tag）
 */
public class UserBasicTuto {
	
	/**
	 * 编码
	 */
	private String tutoClassId;
	/**
	 * 编码详情
	 */
	private String tutoDetailId;
	
	public String getTutoClassId() {
		return tutoClassId;
	}
	public void setTutoClassId(String tutoClassId) {
		this.tutoClassId = tutoClassId;
	}
	public String getTutoDetailId() {
		return tutoDetailId;
	}
	public void setTutoDetailId(String tutoDetailId) {
		this.tutoDetailId = tutoDetailId;
	}

}
