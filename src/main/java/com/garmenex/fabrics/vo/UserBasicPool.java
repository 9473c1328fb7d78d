/*
 * Pairs a user id with a value typed only as Object, so whatever the setter receives is returned
 * unchanged and callers must cast it themselves.
 */
package com.garmenex.fabrics.vo;

/**
 * @description 用户基本信息初始化对象
 */
public class UserBasicPool {
	
	/**
	 * 用户id
	 */
	private String userId;
	/**
	 * 用户喜欢的教程分类（tag）
	 */
	private Object userBasicTutoList;
	
	/**
	 * No element type is enforced here, so a caller's cast can fail at runtime with
	 * ClassCastException.
	 */
	public Object getUserBasicTutoList() {
		return userBasicTutoList;
	}
	public void setUserBasicTutoList(Object userBasicTutoList) {
		this.userBasicTutoList = userBasicTutoList;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
