/*
 * Holds an article comment list request: the article id plus the paging values, a start position
 * and a page size.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：文章评论列表请求
 */
public class ArticleCommentListRqVo {

	private String artId; // 文章id
	/**
	 * This class calls the start position indexStart, while the activity list request names it
	 * startIndex.
	 */
	private Integer indexStart; // 开始位置
	private Integer pageSize; // 每页数量

	public String getArtId() {
		return artId;
	}

	public void setArtId(String artId) {
		this.artId = artId;
	}

	public Integer getIndexStart() {
		return indexStart;
	}

	public void setIndexStart(Integer indexStart) {
		this.indexStart = indexStart;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

}
