/*
 * Pairs a list of WorkListVo items with a total count held as a primitive long, so an unset count
 * reads as 0, not null.
 */
package com.garmenex.fabrics.vo;

import java.util.List;

/**
 * 描述：作品列表返回
 */
public class WorkListRpVo {

	private long workCount; // 作品总数
	private List<WorkListVo> workList; // 作品列表

	public long getWorkCount() {
		return workCount;
	}

	public void setWorkCount(long workCount) {
		this.workCount = workCount;
	}

	public List<WorkListVo> getWorkList() {
		return workList;
	}

	public void setWorkList(List<WorkListVo> workList) {
		this.workList = workList;
	}

}
