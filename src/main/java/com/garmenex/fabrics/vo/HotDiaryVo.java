/*
 * One hot diary entry as held in IndexPageRpVo's hot diary list: the diary id and the url that
 * opens it.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：获取热门手艺与日记
 *
 */
public class HotDiaryVo {
	
	private String  diaryId;//衣采日记主表id
	private String  diaryUrl;//衣采日记详情访问url
	public String getDiaryId() {
		return diaryId;
	}
	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
	}
	public String getDiaryUrl() {
		return diaryUrl;
	}
	public void setDiaryUrl(String diaryUrl) {
		this.diaryUrl = diaryUrl;
	}
	
	

}
