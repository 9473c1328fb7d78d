/*
 * Carries one article's id, title and publish time, with the time kept as a preformatted string,
 * so no date parsing or formatting happens here.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：文章标题
 */
public class ArticleTitleAndId {

	private String artId; // 文章id
	private String title; // 标题
	private String createDateStr; // 发布时间

	public String getArtId() {
		return artId;
	}

	public void setArtId(String artId) {
		this.artId = artId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

}
