/*
 * Pairs a list of UserGeneralInfoVo rows with a separate boxed total count, which is set
 * independently of the list's size.
 */
package com.garmenex.fabrics.vo;

import java.util.List;

/**
 * 描述：用户列表
 */
public class UserGeneralInfoListVo {

	private List<UserGeneralInfoVo> list; // 用户列表
	private Integer totalCount; // 总数

	public List<UserGeneralInfoVo> getList() {
		return list;
	}

	public void setList(List<UserGeneralInfoVo> list) {
		this.list = list;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

}
