/*
 * One tutorial returned for the next page of a category. It holds the category and tutorial ids,
 * the author's id, nickname and head photo, the title, a cover picture path and cover count,
 * comment and like counts, and a liked flag. It is a plain bean whose setters store values
 * unchecked, and every field starts null.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：获取下一页教程
 *
 */
public class TutoNextRpVo {
	private String classifyId; //分类ID
	private String tutoId; //教程ID
	private String userId; // 用户ID
	private String userNickname; // 用户昵称
	private String userHeadPhoto; // 用户头像
	private String tutoTitle; // 教程标题
	/**
	 * This holds one cover path while picCount is set separately, so the count can be larger than
	 * the single picture held here.
	 */
	private String picS; // 封面图片
	private Integer commentCount; // 评论个数
	private Integer pariCount; // 点赞个数
	private Integer picCount; // 封面图数量
	/**
	 * Only 1 marks a like, and 0 covers both not liked and any other state. Because the field is
	 * boxed, it may also be null.
	 */
	private Integer isBePari; // 是否点赞 0 未点赞或其他，1已点赞
	
	public Integer getPicCount() {
		return picCount;
	}
	public void setPicCount(Integer picCount) {
		this.picCount = picCount;
	}
	public Integer getCommentCount() {
		return commentCount;
	}
	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}
	public Integer getPariCount() {
		return pariCount;
	}
	public void setPariCount(Integer pariCount) {
		this.pariCount = pariCount;
	}
	public String getClassifyId() {
		return classifyId;
	}
	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}
	public String getTutoId() {
		return tutoId;
	}
	public void setTutoId(String tutoId) {
		this.tutoId = tutoId;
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
	public String getTutoTitle() {
		return tutoTitle;
	}
	public void setTutoTitle(String tutoTitle) {
		this.tutoTitle = tutoTitle;
	}
	public String getPicS() {
		return picS;
	}
	public void setPicS(String picS) {
		this.picS = picS;
	}
	public Integer getIsBePari() {
		return isBePari;
	}
	public void setIsBePari(Integer isBePari) {
		this.isBePari = isBePari;
	}
	
	
	
}
