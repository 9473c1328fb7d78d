/*
 * Request for works under an activity: activity id, page size, sort code and start index, all
 * boxed so that omitted values read as null.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：作品列表请求
 */
public class WorkListRqVo {

	private String actId; // 活动id
	/**
	 * Page size, sort code and start index are set independently; nothing here checks that they
	 * are positive or within range.
	 */
	private Integer pageSize; // 每页数量
	private Integer sortBy; // 排序方式
	private Integer startIndex; // 开始位置

	public String getActId() {
		return actId;
	}

	public void setActId(String actId) {
		this.actId = actId;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getSortBy() {
		return sortBy;
	}

	public void setSortBy(Integer sortBy) {
		this.sortBy = sortBy;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

}
