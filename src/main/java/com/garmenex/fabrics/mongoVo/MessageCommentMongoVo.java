/*
 * Data holder for one comment notification, with plain getters and setters. objType and type are
 * boxed Integers, so an absent value stays null, while no is a primitive and defaults to 0.
 * classifyId matters only for tutorial objects.
 */
package com.garmenex.fabrics.mongoVo;

/**
 * 描述：评论消息
 */
public class MessageCommentMongoVo {

	private int no; // 序号
	/**
	 * Check for null before comparing with an int: unboxing a null value in == or a switch throws
	 * NullPointerException.
	 */
	private Integer objType; // 1=日记，2=教程
	private Integer type; // 2=回复
	private String objId; // 对象id
	private String classifyId; // 教程所属分类id（objType=2时）
	private String userNickname; // 用户昵称
	private String userHeadPhoto; // 用户头像
	private String objPicUrl; // 对象图片
	private String commentContent; // 评论内容
	private String createDateStr; // 评论时间

	public int getNo() {
		return no;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public Integer getObjType() {
		return objType;
	}

	public void setObjType(Integer objType) {
		this.objType = objType;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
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

	public String getObjPicUrl() {
		return objPicUrl;
	}

	public void setObjPicUrl(String objPicUrl) {
		this.objPicUrl = objPicUrl;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCreateDateStr() {
		return createDateStr;
	}

	public void setCreateDateStr(String createDateStr) {
		this.createDateStr = createDateStr;
	}

	public String getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(String classifyId) {
		this.classifyId = classifyId;
	}
}
