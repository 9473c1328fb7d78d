/*
 * Pairs two counts, one of message comments and one of articles, as boxed Integers that stay null
 * until set.
 */
package com.garmenex.fabrics.vo;

public class MessageCountVo {
   private Integer messageCommentCount;
   private Integer articleCount;
public Integer getMessageCommentCount() {
	return messageCommentCount;
}
public void setMessageCommentCount(Integer messageCommentCount) {
	this.messageCommentCount = messageCommentCount;
}
public Integer getArticleCount() {
	return articleCount;
}
public void setArticleCount(Integer articleCount) {
	this.articleCount = articleCount;
}
	
	
}
