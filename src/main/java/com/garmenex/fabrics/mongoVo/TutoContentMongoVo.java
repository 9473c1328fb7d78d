/*
 * Data holder for one tutorial step: a number, a text and an image URL. The step number is a boxed
 * Integer, so it can be null and needs a check before unboxing or sorting.
 */
package com.garmenex.fabrics.mongoVo;

/**
 * 描述：教程内容（步骤）
 */
public class TutoContentMongoVo {

	private Integer tutoContentNo; // 步骤序号
	private String content; // 内容
	private String picUrl; // 图片

	public Integer getTutoContentNo() {
		return tutoContentNo;
	}

	public void setTutoContentNo(Integer tutoContentNo) {
		this.tutoContentNo = tutoContentNo;
	}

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
