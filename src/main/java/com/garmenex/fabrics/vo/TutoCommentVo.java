/*
 * One tutorial comment as shown to a reader. It holds the comment, tutorial and author ids, the
 * author's nickname and head picture, the replied-to comment, the text, the like count, a liked
 * flag, and the time as both a Date and text. It is a plain bean whose setters store values
 * unchecked.
 */
package com.garmenex.fabrics.vo;

import java.util.Date;

/**
 * 用于教程评论 ，
 *
 */
public class TutoCommentVo   {


	private String commId; //评论id
    private String tutoId;  //教程ID
    private String userId; //评论者Id
    private String userName; //评论者昵称
    private String userHead; //评论者头像
	private String beCommId; // 被回复评论id
	private String content; // 评论
	private Integer bePariCount; // 点赞数
	/**
	 * The field is boxed, so besides 0 and 1 it may also be null when it was never set.
	 */
	private Integer isBePari; // 是否点赞 0 未点赞， 1已点赞  
	private Date commTime; //评论日期
	/**
	 * Text copy of commTime. Both are set on their own, and nothing here derives one from the
	 * other.
	 */
	private String commTimeStr; //评论日期
	
	
	public String getCommTimeStr() {
		return commTimeStr;
	}
	public void setCommTimeStr(String commTimeStr) {
		this.commTimeStr = commTimeStr;
	}
	public Integer getIsBePari() {
		return isBePari;
	}
	public void setIsBePari(Integer isBePari) {
		this.isBePari = isBePari;
	}
	public String getCommId() {
		return commId;
	}
	public void setCommId(String commId) {
		this.commId = commId;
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
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserHead() {
		return userHead;
	}
	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}
	public String getBeCommId() {
		return beCommId;
	}
	public void setBeCommId(String beCommId) {
		this.beCommId = beCommId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Integer getBePariCount() {
		return bePariCount;
	}
	public void setBePariCount(Integer bePariCount) {
		this.bePariCount = bePariCount;
	}
	public Date getCommTime() {
		return commTime;
	}
	public void setCommTime(Date commTime) {
		this.commTime = commTime;
	}
	
	
}
