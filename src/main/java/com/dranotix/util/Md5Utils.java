/*
 * Hashes the UTF-8 bytes of a string with MD5 and hex-encodes the 16-byte digest as 32 lowercase
 * characters.
 */
package com.dranotix.util;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class Md5Utils {

	/**
	 * 把字符串（UTF-8）加密成32位小写十六进制的MD5串
	 * @param info 要加密的字符串
	 * @return MD5串
	 */
	public static String encryptToMD5(String info) {
		byte[] digesta = null;
		try {
			MessageDigest alga = MessageDigest.getInstance("MD5");
			alga.update(info.getBytes("UTF-8"));
			digesta = alga.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If anything in the try block fails, including a null info, digesta stays null and the
		// method returns null.
		return ByteToStringUtil.bytesToHexString(digesta);
	}
}
