/*
 * Request body for publishing a diary: user id, picture URL, picture text, diary text and a tag
 * list.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：发布日记请求
 */
public class DiaryPublishVo {

	private String userId; // 用户id
	private String picUrl; // 图片
	private String picContent; // 图片文字
	private String content; // 日记内容
	/**
	 * Typed as Object rather than a List, so whatever shape the request carries is stored
	 * unchecked; readers must test and cast it before use.
	 */
	private Object tagList; // 标签列表

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicContent() {
		return picContent;
	}

	public void setPicContent(String picContent) {
		this.picContent = picContent;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Object getTagList() {
		return tagList;
	}

	public void setTagList(Object tagList) {
		this.tagList = tagList;
	}

}
