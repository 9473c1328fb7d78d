/*
 * Carries the full detail view of one tutorial back to a caller. It holds the author's id,
 * nickname and head picture, the title, the content blocks, like and comment totals, flags for
 * liked and collected, a comment list and a list of users who liked it. It extends BaseVo, which
 * makes it Serializable, and declares its own serialVersionUID. Every field starts null and is
 * filled only through setters that store the given value or list reference.
 */
package com.garmenex.fabrics.vo;

import com.garmenex.fabrics.mongoVo.TutoContentMongoVo;
import com.garmenex.fabrics.mongoVo.UserMongoVo;

import java.util.List;

/**
 * 
 * @ClassName: TutoDetailedRpVo  
 * @Description: 教程详情请响应VO
 *
 */
public class TutoDetailedRpVo extends BaseVo{    

	private static final long serialVersionUID = 1L;

	private String userId; // 用户编号

	private String tutoId; // 教程编号

	private String userNickname; // 用户昵称

	private String userHead; // 头像
	
	/**
	 * This is a separate Long total, and nothing here ties it to the size of tutoPariUsers.
	 */
	private Long tutoPariUserCount; // 教程点赞量

	private String tutoTitle; // 教程标题

	/**
	 * Each content block is typed as a TutoContentMongoVo from the mongoVo package.
	 */
	private List<TutoContentMongoVo> tutoContents; // 教程内容

	private Integer isBePari; // 是否点赞 0 未点赞， 1已点赞  
	
	/**
	 * 0 means not collected and 1 means collected, matching isBePari's codes for likes. Since the
	 * field is boxed, null is also possible.
	 */
	private Integer isBeCollect; // 是否收藏  0 未收藏， 1已收藏
	
	/**
	 * Both this and commentCount are stand-alone Long totals, and neither is computed here from
	 * tutoComments.
	 */
	private Long hotCommentCount; // 热点评论数
	
	private Long commentCount; // 评论数

	private List<TutoCommentVo> tutoComments; //评论列表
	
	private List<UserMongoVo>   tutoPariUsers; //点赞用户列表
	   
	 
	public String getTutoId() {
		return tutoId;
	}

	public void setTutoId(String tutoId) {
		this.tutoId = tutoId;
	}

	public Long getTutoPariUserCount() {
		return tutoPariUserCount;
	}

	public void setTutoPariUserCount(Long tutoPariUserCount) {
		this.tutoPariUserCount = tutoPariUserCount;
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

	public String getTutoTitle() {
		return tutoTitle;
	}

	public void setTutoTitle(String tutoTitle) {
		this.tutoTitle = tutoTitle;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public List<TutoContentMongoVo> getTutoContents() {
		return tutoContents;
	}

	public void setTutoContents(List<TutoContentMongoVo> tutoContents) {
		this.tutoContents = tutoContents;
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

	
	public Long getHotCommentCount() {
		return hotCommentCount;
	}

	public void setHotCommentCount(Long hotCommentCount) {
		this.hotCommentCount = hotCommentCount;
	}

	public Long getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Long commentCount) {
		this.commentCount = commentCount;
	}

	public List<UserMongoVo> getTutoPariUsers() {
		return tutoPariUsers;
	}

	public void setTutoPariUsers(List<UserMongoVo> tutoPariUsers) {
		this.tutoPariUsers = tutoPariUsers;
	}

	public List<TutoCommentVo> getTutoComments() {
		return tutoComments;
	}

	public void setTutoComments(List<TutoCommentVo> tutoComments) {
		this.tutoComments = tutoComments;
	}
	
	
	
	
	
	
}
