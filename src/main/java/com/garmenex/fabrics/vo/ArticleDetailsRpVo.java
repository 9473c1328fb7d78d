/*
 * Holds the data for an article detail reply: a title, a title picture URL, the article's content
 * blocks as ArticleContentMongoVo items, and ArticleTitleAndId entries for other articles, all
 * read and written through plain accessors.
 */
package com.garmenex.fabrics.vo;

import java.util.List;
import com.garmenex.fabrics.mongoVo.ArticleContentMongoVo;

/**
 * 描述：文章详情返回
 */
public class ArticleDetailsRpVo {

	private String title; // 标题
	private String titlePicUrl; // 标题图片
	private List<ArticleContentMongoVo> articleContentVoList; // 文章内容
	private List<ArticleTitleAndId> articleTitleAndIdList; // 其他文章

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitlePicUrl() {
		return titlePicUrl;
	}

	public void setTitlePicUrl(String titlePicUrl) {
		this.titlePicUrl = titlePicUrl;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it show in this object; it
	 * is null until the setter runs.
	 */
	public List<ArticleContentMongoVo> getArticleContentVoList() {
		return articleContentVoList;
	}

	public void setArticleContentVoList(List<ArticleContentMongoVo> articleContentVoList) {
		this.articleContentVoList = articleContentVoList;
	}

	public List<ArticleTitleAndId> getArticleTitleAndIdList() {
		return articleTitleAndIdList;
	}

	public void setArticleTitleAndIdList(List<ArticleTitleAndId> articleTitleAndIdList) {
		this.articleTitleAndIdList = articleTitleAndIdList;
	}

}
