/*
 * Pairs a list of TutoListVo rows with a separate boxed total count; nothing here checks that the
 * count matches the list size.
 */
package com.garmenex.fabrics.vo;

import java.util.List;

/**
 * 描述：用户教程列表
 */
public class UserTutoListVo {

	private List<TutoListVo> list; // 教程列表
	private Integer totalCount; // 总数

	public List<TutoListVo> getList() {
		return list;
	}

	public void setList(List<TutoListVo> list) {
		this.list = list;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

}
