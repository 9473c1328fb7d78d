/*
 * One tutorial row in a list: id, position number, category id, a picS string and a picture count.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：教程列表项
 */
public class TutoListVo {

	private String id; // 教程id
	private int no; // 序号
	private String tutoCategoryId; // 教程分类id
	private String picS; // 图片
	/**
	 * Boxed and set separately from picS; nothing here keeps the count in step with that string.
	 */
	private Integer picCount; // 图片数

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getTutoCategoryId() {
		return tutoCategoryId;
	}

	public void setTutoCategoryId(String tutoCategoryId) {
		this.tutoCategoryId = tutoCategoryId;
	}

	public String getPicS() {
		return picS;
	}

	public void setPicS(String picS) {
		this.picS = picS;
	}

	public Integer getPicCount() {
		return picCount;
	}

	public void setPicCount(Integer picCount) {
		this.picCount = picCount;
	}

}
