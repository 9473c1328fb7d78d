/*
 * Holds a tag name together with a user id and a boxed no count; all three start as null and are
 * set independently.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：日记标签
 */
public class DiaryTagVo {

	private String name; // 标签名
	private String userId; // 用户id
	private Integer no; // 已加载数量

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
