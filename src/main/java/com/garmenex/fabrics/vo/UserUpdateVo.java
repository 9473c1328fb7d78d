/*
 * Request to change one item of a user's info: the user id, the new value as a string, and a boxed
 * type code saying which item it is.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：修改用户信息请求
 */
public class UserUpdateVo {

	private String userId; // 用户id
	private String info; // 修改内容
	private Integer type; // 修改类型

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

}
