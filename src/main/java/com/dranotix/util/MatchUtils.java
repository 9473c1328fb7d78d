/*
 * Regex checks for phone number, user name and password input. Pattern.matches must match the
 * whole string, so the input is rejected if any character falls outside the pattern.
 */
package com.dranotix.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验（手机号、用户名、密码）
 */
public class MatchUtils {

	/**
	 * 手机号：11位数字，1开头，第二位3-9
	 */
	public static boolean matchTel(String tel) {
		return Pattern.matches("^1[3-9]\\d{9}$", tel);
	}

	/**
	 * 用户名：2-10个字符，只能是中文、字母、数字、下划线
	 */
	public static boolean matchUsername(String name) {
		// Each Chinese character counts as one, so a name of ten Chinese characters passes.
		return Pattern.matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,10}$", name);
	}

	/**
	 * 用户名是否全是数字（用户名不能全是数字）
	 */
	public static boolean matchUsernameIsAllNum(String name) {
		return Pattern.matches("^[0-9]+$", name);
	}

	/**
	 * 密码：6-16位字母或数字
	 */
	public static boolean matchPassword(String pwd) {
		return Pattern.matches("^[A-Za-z0-9]{6,16}$", pwd);
	}
}
