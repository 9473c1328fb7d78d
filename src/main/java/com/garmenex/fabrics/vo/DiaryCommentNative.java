/*
 * Holds a local diary comment as three strings (head picture, text, time), with no ids tying it to
 * a user or diary.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：本地日记评论
 */
public class DiaryCommentNative {

	/**
	 * The underscore name produces getPic_head and setPic_head, so bean-style mapping sees the
	 * property as pic_head.
	 */
	private String pic_head; // 头像
	private String text; // 内容
	private String time; // 时间

	public String getPic_head() {
		return pic_head;
	}

	public void setPic_head(String pic_head) {
		this.pic_head = pic_head;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
