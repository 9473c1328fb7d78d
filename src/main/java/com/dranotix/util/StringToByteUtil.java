/*
 * Parses hex text back into bytes, two characters per byte, with the high nibble first.
 */
package com.dranotix.util;

/**
 * 十六进制字符串转字节数组（ByteToStringUtil.bytesToHexString的反向）
 */
public class StringToByteUtil {

	/**
	 * 十六进制字符串（大小写均可）转成字节数组
	 * @param hexString 十六进制字符串
	 * @return 字节数组，字符串为空时返回null
	 */
	public static byte[] StringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		// Upper-casing lets charToByte find lowercase digits in the single uppercase table.
		hexString = hexString.toUpperCase();
		// Integer division drops an odd last character, so "abc" gives the single byte 0xAB.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}
}
