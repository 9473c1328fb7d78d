/*
 * Request naming a diary and a user, plus a boxed no count that reads null when the client leaves
 * it out.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：日记操作请求
 */
public class DiaryHandleVo {

	private String diaryId; // 日记id
	private String userId; // 用户id
	private Integer no; // 已加载数量

	public String getDiaryId() {
		return diaryId;
	}

	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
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
