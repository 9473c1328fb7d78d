/*
 * Holds the fields of one comment record as private properties, read and written only through
 * plain getters and setters that do no checks and derive nothing.
 */
package com.garmenex.fabrics.mongoVo;

import java.util.Date;

public class TutoCommentMongoVo {
	private String id;
	private String tutoId;
	private String userId;
	private String beCommId;
	private String content;
	/**
	 * Boxed Integer, so it stays null until set, and unboxing it into an int while null throws a
	 * NullPointerException.
	 */
	private Integer bePariCount;// 赞

	private Date commTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getBeCommId() {
		return beCommId;
	}

	public void setBeCommId(String beCommId) {
		this.beCommId = beCommId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getBePariCount() {
		return bePariCount;
	}

	public void setBePariCount(Integer bePariCount) {
		this.bePariCount = bePariCount;
	}

	public Date getCommTime() {
		return commTime;
	}

	/**
	 * Stores the caller's Date object itself, so changing that Date later changes this record too.
	 */
	public void setCommTime(Date commTime) {
		this.commTime = commTime;
	}
}
