/*
 * Request naming two users, the one acted on and the logged-in one, plus a boxed no count; the two
 * ids are separate fields and may differ or match.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：用户操作请求
 */
public class UserHandleVo {

	private String userId; // 用户id
	private String loginUserId; // 登录用户id
	private Integer no; // 已加载数量

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLoginUserId() {
		return loginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		this.loginUserId = loginUserId;
	}

	public Integer getNo() {
		return no;
	}

	public void setNo(Integer no) {
		this.no = no;
	}

}
