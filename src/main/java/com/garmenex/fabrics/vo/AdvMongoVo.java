/*
 * Holds one advertisement entry: its order number, title picture, class, target content id or url,
 * status, creator and timestamps. It is a plain bean whose getters and setters read and replace
 * values with no checks.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述： 广告管理
 *
 */
public class AdvMongoVo {
	private String id;//广告内容id
	/**
	 * This is an int, so an entry that was never numbered reads 0.
	 */
	private int advNo;//广告条目序号
	private String titlePicUrl;//标题图片路径
	private int advClass;//广告类别
	//1:活动详情：contentId=活动id    "actId"      "activiyName" (活动标题)               "titlePicUrl"（活动图标地址）
	//2:教程详情：contentId=教程id    "tutoId"     "tutoTile"(教程标题)                  "titlePicUrl"（教程第一张图片地址）
	//3:教程详情：contentId=手艺日记  "diaryId"    "diaryTitile"（衣彩日记标题）         "titlePicUrl"（衣彩日记第一张图片地址）
	//4:url地址： contentId是空值，由advUrl取代，故不存地址
    private String creatUserId;//创建用户
    /**
     * Per the class notes above, this field holds the address when advClass is 4, and contId is
     * then empty.
     */
    private String advUrl;//广告中的文章路径
    private String contId;//内容id，id以外的字段从相应的内容中查询
    /**
     * An unset int reads 0, and 0 is the valid code. So a freshly built object counts as valid
     * until setAdvStatus(1) is called.
     */
    private int advStatus;//广告状态：0有效；1无效
    /**
     * Both timestamps are boxed Long values rather than Date, and they stay null until set.
     */
    private Long createDate;  //录入时间
    private Long modDate;    //最近修改时间
    
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getAdvNo() {
		return advNo;
	}
	public void setAdvNo(int advNo) {
		this.advNo = advNo;
	}
	public String getTitlePicUrl() {
		return titlePicUrl;
	}
	public void setTitlePicUrl(String titlePicUrl) {
		this.titlePicUrl = titlePicUrl;
	}
	public int getAdvClass() {
		return advClass;
	}
	public void setAdvClass(int advClass) {
		this.advClass = advClass;
	}
	public String getCreatUserId() {
		return creatUserId;
	}
	public void setCreatUserId(String creatUserId) {
		this.creatUserId = creatUserId;
	}
	public String getAdvUrl() {
		return advUrl;
	}
	public void setAdvUrl(String advUrl) {
		this.advUrl = advUrl;
	}
	public String getContId() {
		return contId;
	}
	public void setContId(String contId) {
		this.contId = contId;
	}
	public int getAdvStatus() {
		return advStatus;
	}
	public void setAdvStatus(int advStatus) {
		this.advStatus = advStatus;
	}
	public Long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}
	public Long getModDate() {
		return modDate;
	}
	public void setModDate(Long modDate) {
		this.modDate = modDate;
	}
    
}
