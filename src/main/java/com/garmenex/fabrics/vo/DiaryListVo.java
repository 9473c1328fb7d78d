/*
 * One diary row in a list: id and position number, author id, nickname and head photo, picture,
 * text, a preformatted publish time, Pari and comment counts and the viewer's isBePari flag.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：日记列表项
 */
public class DiaryListVo {

	private String id; // 日记id
	/**
	 * Primitive int defaulting to 0, while the counts and the flag below are boxed and default to
	 * null.
	 */
	private int no; // 序号
	private String userId; // 用户id
	private String userNickname; // 用户昵称
	private String userHeadPhoto; // 用户头像
	private String picUrl; // 图片
	private String content; // 日记内容
	/**
	 * Stored as ready-made text; sorting or comparing rows by this field compares strings, not
	 * points in time.
	 */
	private String createdDateStr; // 发布时间
	private Integer pariCount; // 赞数
	private Integer commentCount; // 评论数
	private Integer isBePari; // 是否已赞

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public String getUserHeadPhoto() {
		return userHeadPhoto;
	}

	public void setUserHeadPhoto(String userHeadPhoto) {
		this.userHeadPhoto = userHeadPhoto;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedDateStr() {
		return createdDateStr;
	}

	public void setCreatedDateStr(String createdDateStr) {
		this.createdDateStr = createdDateStr;
	}

	public Integer getPariCount() {
		return pariCount;
	}

	public void setPariCount(Integer pariCount) {
		this.pariCount = pariCount;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public Integer getIsBePari() {
		return isBePari;
	}

	public void setIsBePari(Integer isBePari) {
		this.isBePari = isBePari;
	}

}
