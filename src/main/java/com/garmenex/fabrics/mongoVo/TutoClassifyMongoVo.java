/*
 * A serializable tutorial category made of an id and a name. The fixed serialVersionUID keeps
 * serialized copies readable as long as the fields stay compatible.
 */
package com.garmenex.fabrics.mongoVo;

import java.io.Serializable;

/**
 * 描述：教程分类
 */
public class TutoClassifyMongoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id; // 分类id
	private String name; // 分类名

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
