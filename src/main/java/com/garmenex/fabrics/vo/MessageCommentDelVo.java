/*
 * Request to delete comment messages, naming a user, an object by id, and a boxed type code for
 * that object.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：删除评论消息请求
 */
public class MessageCommentDelVo {

	private String userId; // 用户id
	private String objId; // 对象id
	/**
	 * Boxed Integer, so an omitted type reads as null rather than 0.
	 */
	private Integer objType; // 对象类型

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public Integer getObjType() {
		return objType;
	}

	public void setObjType(Integer objType) {
		this.objType = objType;
	}

}
