/*
 * Serializable holder for one tutorial comment in a reply list: position number, the comment's id
 * and the id of the comment it answers, author id, nickname and head photo, text, time string, a
 * Pari count and flag, and the answered user's nickname.
 */
package com.garmenex.fabrics.vo;

import java.io.Serializable;

/**
 * 描述：教程评论
 */
public class QueryCommentRpVo implements Serializable {

	/**
	 * Version id for Java serialization; a serialized form carrying another value fails to load
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int no; // 序号
	/**
	 * Unlike DiaryCommentVo, this type carries its own comment id, which the beCommId of a reply
	 * can refer to.
	 */
	private String commentId; // 评论id
	private String beCommId; // 被回复评论id
	private String userId; // 用户id
	private String userNickname; // 用户昵称
	private String userHead; // 用户头像
	private String content; // 评论内容
	private String commTimeStr; // 评论时间
	/**
	 * pariCount and isBePari are boxed and read null until set, while no is a primitive int that
	 * defaults to 0.
	 */
	private Integer pariCount; // 赞数
	private Integer isBePari; // 是否已赞
	private String beCommUserNickName; // 被回复用户昵称

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getBeCommId() {
		return beCommId;
	}

	public void setBeCommId(String beCommId) {
		this.beCommId = beCommId;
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

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommTimeStr() {
		return commTimeStr;
	}

	public void setCommTimeStr(String commTimeStr) {
		this.commTimeStr = commTimeStr;
	}

	public Integer getPariCount() {
		return pariCount;
	}

	public void setPariCount(Integer pariCount) {
		this.pariCount = pariCount;
	}

	public Integer getIsBePari() {
		return isBePari;
	}

	public void setIsBePari(Integer isBePari) {
		this.isBePari = isBePari;
	}

	public String getBeCommUserNickName() {
		return beCommUserNickName;
	}

	public void setBeCommUserNickName(String beCommUserNickName) {
		this.beCommUserNickName = beCommUserNickName;
	}

}
