/*
 * Serializable response for one tutorial category. It holds the category id, a tutorial count and
 * the list of TutoForListVo entries, each null until set.
 */
package com.garmenex.fabrics.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @ClassName: TutoListRpVo  
 * @Description: 查询分类下的教程列表
 *
 */
public class TutoListRpVo implements Serializable {

	
	private static final long serialVersionUID = 1L;

	private String tutoCategoryId;//教程类别主键id
	/**
	 * Set apart from tutoList; nothing here keeps it equal to the list's size.
	 */
	private Integer tutoCount;//教程数量
    private List<TutoForListVo> tutoList;//对应分类教程列表
    
    
    
	public Integer getTutoCount() {
		return tutoCount;
	}
	public void setTutoCount(Integer tutoCount) {
		this.tutoCount = tutoCount;
	}
	public String getTutoCategoryId() {
		return tutoCategoryId;
	}
	public void setTutoCategoryId(String tutoCategoryId) {
		this.tutoCategoryId = tutoCategoryId;
	}
	public List<TutoForListVo> getTutoList() {
		return tutoList;
	}
	public void setTutoList(List<TutoForListVo> tutoList) {
		this.tutoList = tutoList;
	}
	
    
	
	
}
