/*
 * Holds the paging values for an activity list request: page size and start position.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：活动列表请求
 */
public class ActivityListRqVo {

	/**
	 * Boxed, so either value can stay null when unset.
	 */
	private Integer pageSize; // 每页数量
	private Integer startIndex; // 开始位置

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

}
