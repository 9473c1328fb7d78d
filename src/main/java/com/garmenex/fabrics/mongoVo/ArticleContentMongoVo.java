/*
 * Data holder for one article paragraph, made of a text and an image URL, read and written through
 * plain getters and setters.
 */
package com.garmenex.fabrics.mongoVo;

/**
 * 描述：文章内容段落
 */
public class ArticleContentMongoVo {

	private String content; // 内容
	private String picUrl; // 图片

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}
