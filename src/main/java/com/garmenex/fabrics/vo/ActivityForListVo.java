/*
 * Describes one activity as an entry in a list: its id, name, picture, join count, start and end
 * dates, and an overdue flag. It is a plain bean whose setters store values unchecked, and its
 * toString prints every field.
 */
package com.garmenex.fabrics.vo;

import java.util.Date;

public class ActivityForListVo {
    private String actId;
    /**
     * This is a boxed Integer, so it stays null when never set, while the primitive isOverdue
     * defaults to 0.
     */
    private Integer joinCount;
	private String activiytName;//活动名称
    private String titlePicUrl;//活动标题图片地址
    private Date startDate;//活动开始时间
    private Date endDate;//活动结束时间
    /**
     * Text form kept beside the endDate Date. The two are set separately, and nothing here derives
     * one from the other or keeps them in step.
     */
    private String endDateStr;//活动结束时间
    /**
     * As an int this starts at 0, which is neither of the two codes, until setIsOverdue is called.
     */
    private int isOverdue;//是否已过期 1过期，2未过期
    
	public int getIsOverdue() {
		return isOverdue;
	}
	public void setIsOverdue(int isOverdue) {
		this.isOverdue = isOverdue;
	}
	public String getActId() {
		return actId;
	}
	public void setActId(String actId) {
		this.actId = actId;
	}
	
	public Integer getJoinCount() {
		return joinCount;
	}
	public void setJoinCount(Integer joinCount) {
		this.joinCount = joinCount;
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
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public String getEndDateStr() {
		return endDateStr;
	}
	public void setEndDateStr(String endDateStr) {
		this.endDateStr = endDateStr;
	}
	@Override
	public String toString() {
		return "ActivityForListVo [actId=" + actId + ", joinCount=" + joinCount + ", activiytName=" + activiytName
				+ ", titlePicUrl=" + titlePicUrl + ", startDate=" + startDate + ", endDate=" + endDate + ", endDateStr="
				+ endDateStr + ", isOverdue=" + isOverdue + "]";
	}
	

    
}
