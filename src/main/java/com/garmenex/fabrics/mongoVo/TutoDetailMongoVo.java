/*
 * Holds one record's title, owner, category, status, creation time and list of content items as
 * private properties, read and written only through plain getters and setters that do no checks.
 */
package com.garmenex.fabrics.mongoVo;

import java.util.Date;
import java.util.List;

public class TutoDetailMongoVo {
	private String id;
	private String tutoTitle;
	private String userId;
	private String tutoCategoryId;
	private Date createTime;
	/**
	 * Primitive int, so an unset status reads as 0 rather than null.
	 */
	private int tutoStatus;

	public String getTutoCategoryId() {
		return tutoCategoryId;
	}

	public void setTutoCategoryId(String tutoCategoryId) {
		this.tutoCategoryId = tutoCategoryId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTutoTitle() {
		return tutoTitle;
	}

	public void setTutoTitle(String tutoTitle) {
		this.tutoTitle = tutoTitle;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null until setTutoRecodList is called.
	 */
	public List<TutoContentMongoVo> getTutoRecodList() {
		return tutoRecodList;
	}

	public void setTutoRecodList(List<TutoContentMongoVo> tutoRecodList) {
		this.tutoRecodList = tutoRecodList;
	}

	/**
	 * Declared after its accessors, which Java allows, since field order does not matter to
	 * methods.
	 */
	private List<TutoContentMongoVo> tutoRecodList;

	public int getTutoStatus() {
		return tutoStatus;
	}

	public void setTutoStatus(int status) {
		this.tutoStatus = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
