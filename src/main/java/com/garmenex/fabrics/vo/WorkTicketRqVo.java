/*
 * Vote request naming the voting user and the work voted for, both as string ids.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：作品投票请求
 */
public class WorkTicketRqVo {

	private String userId; // 用户id
	private String workId; // 作品id

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

}
