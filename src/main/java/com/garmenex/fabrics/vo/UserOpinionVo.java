/*
 * Feedback request holding the sender's user id, the feedback text and a contact string.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：意见反馈请求
 */
public class UserOpinionVo {

	private String userId; // 用户id
	private String opinion; // 意见
	/**
	 * A plain String with no format check here, so it can hold any kind of contact detail.
	 */
	private String connWay; // 联系方式

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getConnWay() {
		return connWay;
	}

	public void setConnWay(String connWay) {
		this.connWay = connWay;
	}

}
