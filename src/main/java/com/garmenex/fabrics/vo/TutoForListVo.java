/*
 * One tutorial entry in a category list: the author's id, nickname and head photo, the tutorial id
 * and title, a single picture path, and like and comment counts. It is a plain bean with unchecked
 * setters.
 */
package com.garmenex.fabrics.vo;

/**
 * 
 * @ClassName: TutoForListVo  
 * @Description: 查询教程列表，对列表教程进行VO封装
 *
 */
public class TutoForListVo {

	/**
	 * This field is reached only through getUsreId and setUsreId, which keep the same spelling.
	 */
	private String    usreId;
	
    private String    userNickname;//用户昵称
    
    private String    userHeadPhoto;//用户头像路径
    
    private String    tutoId;//教程的主键
    
    private String    tutoTitle;//教程标题
    
    /**
     * This is a single String, so a second picture has no place in this entry.
     */
    private String    pics;//教程的图片路径，只取第一张图片
    
    /**
     * Both counts are boxed and stay null until set, whereas a primitive int would read 0.
     */
    private Integer  tutoPariCount;//教程点赞数
    
    private Integer  tutoCommentCount;//教程评论数
    
    

	public String getTutoId() {
		return tutoId;
	}

	public void setTutoId(String tutoId) {
		this.tutoId = tutoId;
	}

	public String getTutoTitle() {
		return tutoTitle;
	}

	public void setTutoTitle(String tutoTitle) {
		this.tutoTitle = tutoTitle;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public Integer getTutoPariCount() {
		return tutoPariCount;
	}

	public void setTutoPariCount(Integer tutoPariCount) {
		this.tutoPariCount = tutoPariCount;
	}

	public Integer getTutoCommentCount() {
		return tutoCommentCount;
	}

	public void setTutoCommentCount(Integer tutoCommentCount) {
		this.tutoCommentCount = tutoCommentCount;
	}

	public String getUsreId() {
		return usreId;
	}

	public void setUsreId(String usreId) {
		this.usreId = usreId;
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
	
}
