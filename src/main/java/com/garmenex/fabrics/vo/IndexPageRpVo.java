/*
 * Bundles what a home-page query returns into one response: lists of hot diaries, hot tutorials,
 * activities, users and advertisements. Each list is null until its setter is called. The setters
 * keep the caller's list reference, so later changes to that list show through this object.
 */
package com.garmenex.fabrics.vo;

import java.util.List;

/**
 * 
 * @ClassName: IndexPageRpVo  
 * @Description: 查询首页
 *
 */
public class IndexPageRpVo {
	//热门衣彩日记
	private List<HotDiaryVo>  hotDiaryList;//衣采日记
	//热门手艺
	private List<HotTuto>   hotTutoList;//热门教程
	//热门活动
	private List<FirstPageActivityVo>  actList;//活动表
	//用户展示
	private List<FirstPageUserVo>   userList;//用户表
	//广告展示    
	private List<AdvMongoVo> advList;//广告

	
	
	public List<HotDiaryVo> getHotDiaryList() {
		return hotDiaryList;
	}
	public void setHotDiaryList(List<HotDiaryVo> hotDiaryList) {
		this.hotDiaryList = hotDiaryList;
	}
	public List<HotTuto> getHotTutoList() {
		return hotTutoList;
	}
	public void setHotTutoList(List<HotTuto> hotTutoList) {
		this.hotTutoList = hotTutoList;
	}
	public List<FirstPageActivityVo> getActList() {
		return actList;
	}
	public void setActList(List<FirstPageActivityVo> actList) {
		this.actList = actList;
	}
	public List<FirstPageUserVo> getUserList() {
		return userList;
	}
	public void setUserList(List<FirstPageUserVo> userList) {
		this.userList = userList;
	}
	public List<AdvMongoVo> getAdvList() {
		return advList;
	}
	public void setAdvList(List<AdvMongoVo> advList) {
		this.advList = advList;
	}
	
	
}
