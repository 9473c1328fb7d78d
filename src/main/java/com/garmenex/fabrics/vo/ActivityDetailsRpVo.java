/*
 * Carries the details of one activity back to a caller. It is a plain bean with five string
 * fields, and each field has a getter and a setter that read or replace the value without checks,
 * so any field can be null until it is set.
 */
package com.garmenex.fabrics.vo;

/**
 * 
 * @ClassName: ActivityDetailsRpVo  
 * @Description: 活动详情反馈实体对象
 *
 */
public class ActivityDetailsRpVo {
	/**
	 * Holds the same kind of activity id that ActivityDetailsRqVo sends in a request.
	 */
	private String actId;//活动主表id
	private String activiytName;//活动名称
	private String titlePicUrl;//活动标题图片路径地址
	private String activityIntroduction;//活动简介
	private String activityArrange;//活动安排
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	public String getActiviytName() {
		return activiytName;
	}
	public void setActiviytName(String activiytName) {
		this.activiytName = activiytName;
	}
	public String getTitlePicUrl() {
		return titlePicUrl;
	}
	public void setTitlePicUrl(String titlePicUrl) {
		this.titlePicUrl = titlePicUrl;
	}
	public String getActivityIntroduction() {
		return activityIntroduction;
	}
	public void setActivityIntroduction(String activityIntroduction) {
		this.activityIntroduction = activityIntroduction;
	}
	public String getActivityArrange() {
		return activityArrange;
	}
	public void setActivityArrange(String activityArrange) {
		this.activityArrange = activityArrange;
	}
	
	
}
