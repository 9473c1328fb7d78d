/*
 * Request bean holding only the id of the activity whose details are wanted; its setter stores the
 * id unchecked.
 */
package com.garmenex.fabrics.vo;

/**
 * 
 * @ClassName: ActivityDetailsRqVo  
 * @Description: 活动详情请求实体对象
 *
 */
public class ActivityDetailsRqVo {
	private String actId;//活动主表id

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

}
