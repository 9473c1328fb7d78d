/*
 * Holds one user's home summary: identity strings, a signature, five counts and two integer flags,
 * each behind a plain getter and setter. Every count and flag is a boxed Integer, so an unset
 * field reads null. Unboxing it in arithmetic or a comparison then throws NullPointerException, so
 * callers must fill or null-check each one before use.
 */
package com.garmenex.fabrics.vo;

/**
 * @description 用户首页摘要信息
 */
public class UserHomeVO {
	
	/**
	 * 用户id
	 */
	private String userId;
    /**
     * 用户编号
     */
    private String userAccount;
    /**
     * 用户昵称
     */
    private String userNickname;
    /**
     * 用户头像
     */
    private String userHeadPhoto;
    /**
     * 用户被关注数
     */
    private Integer beCareUserCountNo;
    /**
     * 用户关注数
     */
    private Integer careUserCountNo;
    /**
     * 用户个性签名
     */
    private String signature;
    /**
     * 用户日记数
     */
    private Integer diaryCountNo;
    /**
     * 用户收藏日记数
     */
    private Integer collectDiaryCountNo;
    /**
     * 用户收藏教程数
     */
    private Integer collectTutoCountNo;
    
    /**
     * 判断是否有新消息
     */
    private Integer isNewMessage;
      /***
     * 判断是否被关注
     */
    private Integer isBeCare;
    
    /**
     * isBeCare and isNewMessage are Integer rather than Boolean, so this class does not limit them
     * to two values; the getter returns whatever the setter stored.
     */
    public Integer getIsBeCare() {
		return isBeCare;
	}
	public void setIsBeCare(Integer isBeCare) {
		this.isBeCare = isBeCare;
	}
	public Integer getIsNewMessage() {
		return isNewMessage;
	}
	public void setIsNewMessage(Integer isNewMessage) {
		this.isNewMessage = isNewMessage;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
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
	/**
	 * beCareUserCountNo counts users who follow this one, and careUserCountNo counts the reverse
	 * direction, so swapping these two setters silently swaps the two figures.
	 */
	public Integer getBeCareUserCountNo() {
		return beCareUserCountNo;
	}
	public void setBeCareUserCountNo(Integer beCareUserCountNo) {
		this.beCareUserCountNo = beCareUserCountNo;
	}
	public Integer getCareUserCountNo() {
		return careUserCountNo;
	}
	public void setCareUserCountNo(Integer careUserCountNo) {
		this.careUserCountNo = careUserCountNo;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	/**
	 * The diary and collection counts are independent fields, and nothing here keeps them
	 * consistent with each other or nonnegative.
	 */
	public Integer getDiaryCountNo() {
		return diaryCountNo;
	}
	public void setDiaryCountNo(Integer diaryCountNo) {
		this.diaryCountNo = diaryCountNo;
	}
	public Integer getCollectDiaryCountNo() {
		return collectDiaryCountNo;
	}
	public void setCollectDiaryCountNo(Integer collectDiaryCountNo) {
		this.collectDiaryCountNo = collectDiaryCountNo;
	}
	public Integer getCollectTutoCountNo() {
		return collectTutoCountNo;
	}
	public void setCollectTutoCountNo(Integer collectTutoCountNo) {
		this.collectTutoCountNo = collectTutoCountNo;
	}

}
