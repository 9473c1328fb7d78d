/*
 * Empty Serializable base class; TutoDetailedRpVo becomes Serializable by extending it.
 */
package com.garmenex.fabrics.vo;

import java.io.Serializable;

/**
 * 
 * @ClassName: BaseVo  
 * @Description: Vo基类
 *
 */
public class BaseVo implements Serializable {

	private static final long serialVersionUID = 1L;

	
}
