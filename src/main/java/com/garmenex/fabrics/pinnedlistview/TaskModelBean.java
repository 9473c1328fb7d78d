/*
 * Holds one group name and the list of ActivityForListVo in that group; getWorkList and
 * setWorkList hand the list reference in and out directly.
 */
package com.garmenex.fabrics.pinnedlistview;

import com.garmenex.fabrics.vo.ActivityForListVo;

import java.util.List;

public class TaskModelBean {
	
	private String		groupName;
	
	private List<ActivityForListVo>activityList;

	public List<ActivityForListVo> getWorkList() {
		return activityList;
	}

	public void setWorkList(List<ActivityForListVo> activityList) {
		this.activityList=activityList;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
