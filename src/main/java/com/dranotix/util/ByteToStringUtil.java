/*
 * Turns a byte array into lowercase hex text, two characters per byte.
 */
package com.dranotix.util;

/**
 * 字节数组转十六进制字符串
 */
public class ByteToStringUtil {

	/**
	 * 字节数组转成小写十六进制字符串，每个字节两位
	 * @param src 字节数组
	 * @return 十六进制字符串，数组为空时返回null
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// The 0xFF mask turns a signed byte into 0..255, so -1 becomes ff and not ffffffff.
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Pads single-digit values, so 0x0a is written as 0a.
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
}
