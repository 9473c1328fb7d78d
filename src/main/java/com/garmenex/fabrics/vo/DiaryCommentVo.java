/*
 * Serializable holder for one diary comment in a list: a position number, the diary and commenting
 * user, display name and head picture, text and time string, an optional reply target shown by
 * nickname, a count and flag under the Pari names, and an isMore marker for the client.
 */
package com.garmenex.fabrics.vo;

import java.io.Serializable;

/**
 * 描述：日记评论
 */
public class DiaryCommentVo implements Serializable {

	/**
	 * Fixed version id for Java serialization; a serialized form carrying a different value fails
	 * to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so an unset number reads as 0 rather than null; the same holds for isMore.
	 */
	private int no; // 序号
	private String diaryId; // 日记id
	private String userId; // 用户id
	private String userNickname; // 用户昵称
	private String userHead; // 用户头像
	private String content; // 评论内容
	private String commTimeStr; // 评论时间
	private String beCommId; // 被回复评论id
	private String beCommUserNickName; // 被回复用户昵称
	/**
	 * bePariCount and isBePari are boxed Integers and read null until set; unboxing them into int
	 * before that throws NullPointerException.
	 */
	private Integer bePariCount; // 赞数
	private Integer isBePari; // 是否已赞
	private int isMore; // 是否为“更多”项（客户端使用）

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public String getDiaryId() {
		return diaryId;
	}

	public void setDiaryId(String diaryId) {
		this.diaryId = diaryId;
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

	public String getBeCommId() {
		return beCommId;
	}

	public void setBeCommId(String beCommId) {
		this.beCommId = beCommId;
	}

	public String getBeCommUserNickName() {
		return beCommUserNickName;
	}

	public void setBeCommUserNickName(String beCommUserNickName) {
		this.beCommUserNickName = beCommUserNickName;
	}

	public Integer getBePariCount() {
		return bePariCount;
	}

	public void setBePariCount(Integer bePariCount) {
		this.bePariCount = bePariCount;
	}

	public Integer getIsBePari() {
		return isBePari;
	}

	public void setIsBePari(Integer isBePari) {
		this.isBePari = isBePari;
	}

	public int getIsMore() {
		return isMore;
	}

	public void setIsMore(int isMore) {
		this.isMore = isMore;
	}

}
