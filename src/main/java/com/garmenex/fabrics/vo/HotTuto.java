/*
 * One hot tutorial entry as held in IndexPageRpVo's hot tutorial list. It holds the category id,
 * tutorial id, access url and title, each a plain string with an unchecked getter and setter.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：获取热门教程
 *
 */
public class HotTuto {
	
	private String  tutoCategoryId;//衣采学堂教程分类id
	private String  tutoId;//教程的主键   
	/**
	 * The url is stored ready-made rather than built here from tutoId.
	 */
	private String  tutoUrl;//教程的访问url
	private String  tutoTitle;//教程标题
	public String getTutoCategoryId() {
		return tutoCategoryId;
	}
	public void setTutoCategoryId(String tutoCategoryId) {
		this.tutoCategoryId = tutoCategoryId;
	}
	public String getTutoId() {
		return tutoId;
	}
	public void setTutoId(String tutoId) {
		this.tutoId = tutoId;
	}
	public String getTutoUrl() {
		return tutoUrl;
	}
	public void setTutoUrl(String tutoUrl) {
		this.tutoUrl = tutoUrl;
	}
	public String getTutoTitle() {
		return tutoTitle;
	}
	public void setTutoTitle(String tutoTitle) {
		this.tutoTitle = tutoTitle;
	}
	
	
}
