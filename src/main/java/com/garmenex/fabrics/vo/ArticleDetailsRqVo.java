/*
 * Request for one article's details. Alongside the article id it carries boxed counts for how many
 * article titles and comments to show, and any of the three fields may be null.
 */
package com.garmenex.fabrics.vo;

/**
 * 
 * @ClassName: ArticleDetailsRqVo  
 * @Description: 文章详情请求实体对象
 *
 */
public class ArticleDetailsRqVo {
	private String artId;//文章id
	private Integer showArticleTitleCount;//显示的文章标题数量
	/**
	 * This is boxed, so a caller can leave it null rather than sending 0.
	 */
	private Integer showCommentCount;
	public Integer getShowCommentCount() {
		return showCommentCount;
	}
	public void setShowCommentCount(Integer showCommentCount) {
		this.showCommentCount = showCommentCount;
	}
	public Integer getShowArticleTitleCount() {
		return showArticleTitleCount;
	}
	public void setShowArticleTitleCount(Integer showArticleTitleCount) {
		this.showArticleTitleCount = showArticleTitleCount;
	}
	public String getArtId() {
		return artId;
	}
	public void setArtId(String artId) {
		this.artId = artId;
	}
	
	
}
