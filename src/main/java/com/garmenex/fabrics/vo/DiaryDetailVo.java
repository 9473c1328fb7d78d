/*
 * Diary detail for display: author id and nickname, picture, text, a list of DiaryTagVo tags, the
 * viewer's care, Pari and collect flags, and comment and collect counts.
 */
package com.garmenex.fabrics.vo;

import java.util.List;

/**
 * 描述：日记详情
 */
public class DiaryDetailVo {

	private String userId; // 用户id
	private String userNickname; // 用户昵称
	private String picUrl; // 图片
	private String content; // 日记内容
	/**
	 * Holds the list reference passed to setTagList as is, and getTagList returns that same
	 * reference, or null if none was set.
	 */
	private List<DiaryTagVo> tagList; // 标签列表
	/**
	 * The three is-flags and two counts are boxed Integers, so each reads null until set; unboxing
	 * one into an int before then throws NullPointerException.
	 */
	private Integer isBeCare; // 是否已关注
	private Integer isBePari; // 是否已赞
	private Integer isBeCollect; // 是否已收藏
	private Integer commentCount; // 评论数
	private Integer collectCount; // 收藏数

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

	public List<DiaryTagVo> getTagList() {
		return tagList;
	}

	public void setTagList(List<DiaryTagVo> tagList) {
		this.tagList = tagList;
	}

	public Integer getIsBeCare() {
		return isBeCare;
	}

	public void setIsBeCare(Integer isBeCare) {
		this.isBeCare = isBeCare;
	}

	public Integer getIsBePari() {
		return isBePari;
	}

	public void setIsBePari(Integer isBePari) {
		this.isBePari = isBePari;
	}

	public Integer getIsBeCollect() {
		return isBeCollect;
	}

	public void setIsBeCollect(Integer isBeCollect) {
		this.isBeCollect = isBeCollect;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public Integer getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(Integer collectCount) {
		this.collectCount = collectCount;
	}

}
