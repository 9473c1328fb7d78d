/*
 * Holds one row of an activity's work list: activity and work ids, a cover picture url, a vote
 * count, and the owner's id, nickname and head photo. All fields are mutable, with unchecked
 * accessors.
 */
package com.garmenex.fabrics.vo;

/**
 * 活动作品列表返回实体
 */
public class WorkListVo {


	/**
	 * 活动ID
	 */
	private String actId;

	/**
	 * 作品ID
	 */
	private String workId;
	/**
	 * 封面图片url
	 */
	private String workPicUrl;


	/**
	 * 票数
	 */
	private int ticketCount;
	/**
	 * 用户id
	 */
	private String usreId;
	/**
	 * 用户昵称
	 */
	 private String userNickname;
	 /**
	  * 用户头像
	  */
	 private String userHeadPhoto;


	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getWorkPicUrl() {
		return workPicUrl;
	}

	public void setWorkPicUrl(String workPicUrl) {
		this.workPicUrl = workPicUrl;
	}

	/**
	 * ticketCount is a primitive int, unlike the boxed counts in UserHomeVO, so an unset value
	 * reads 0 instead of null, and a zero cannot tell an unset value from a real count.
	 */
	public int getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}

	/**
	 * The bean property name is usreId, matching these accessors, so a mapper or serializer that
	 * binds by property name uses that key.
	 */
	public String getUsreId() {
		return usreId;
	}

	public void setUsreId(String usreId) {
		this.usreId = usreId;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserHeadPhoto() {
		return userHeadPhoto;
	}

	public void setUserHeadPhoto(String userHeadPhoto) {
		this.userHeadPhoto = userHeadPhoto;
	}

}
