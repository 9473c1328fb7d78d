/*
 * Pairs a list of DiaryListVo rows with a separate boxed total count; nothing here checks that the
 * count matches the list size.
 */
package com.garmenex.fabrics.vo;

import java.util.List;

/**
 * 描述：用户日记列表
 */
public class UserDiaryListVo {

	private List<DiaryListVo> list; // 日记列表
	private Integer totalCount; // 总数

	public List<DiaryListVo> getList() {
		return list;
	}

	public void setList(List<DiaryListVo> list) {
		this.list = list;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

}
