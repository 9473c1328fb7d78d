/*
 * One official message row: a position number, a type code choosing article or activity, the id of
 * that object, its title, the publisher's name and head photo, and a preformatted time string.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：官方消息
 */
public class MessageArticleVo {

	private int no; // 序号
	/**
	 * objId is read against this code, naming an article for type 1 and an activity for type 2;
	 * the field is boxed and may be null.
	 */
	private Integer type; // 1=文章，2=活动
	private String objId; // 对象id
	private String title; // 标题
	private String userName; // 发布者
	private String userHeadPhoto; // 发布者头像
	private String createDateStr; // 发布时间

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserHeadPhoto() {
		return userHeadPhoto;
	}

	public void setUserHeadPhoto(String userHeadPhoto) {
		this.userHeadPhoto = userHeadPhoto;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

}
