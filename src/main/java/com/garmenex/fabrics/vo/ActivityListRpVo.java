/*
 * Response for an activity list: a count alongside the list of ActivityForListVo entries, both
 * null until set.
 */
package com.garmenex.fabrics.vo;

import java.util.List;

public class ActivityListRpVo {
	/**
	 * Set apart from the list; nothing here keeps it equal to the list's size.
	 */
	private Long activityCount;
    private List<ActivityForListVo> activityList;
	public Long getActivityCount() {
		return activityCount;
	}

	public void setActivityCount(Long activityCount) {
		this.activityCount = activityCount;
	}

	public List<ActivityForListVo> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<ActivityForListVo> activityList) {
		this.activityList = activityList;
	}

    
}
