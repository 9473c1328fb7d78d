/*
 * A uniform reply envelope with a string code, a message, an untyped data payload and a time
 * string.
 */
package com.garmenex.fabrics.vo;

/**
 * 描述：接口统一返回对象
 */
public class CommonVo {

	private String code; // 返回码，2001=成功
	private String msg; // 提示信息
	/**
	 * Typed as Object so any payload fits; readers must cast or convert it to the type they
	 * expect.
	 */
	private Object data; // 返回数据
	private String time; // 时间（教程分类版本）

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
