/*
 * Static helpers convert between strings and bytes and encode or decode upper-case hex. A charset
 * that the JVM does not support becomes an IllegalArgumentException that names the charset.
 */
package com.solvodor.common.util;

import java.io.UnsupportedEncodingException;

public final class ConvertUtils {
	private static final String HEX_DIGITS = "0123456789ABCDEF";

	private ConvertUtils() {
	}

	/**
	 * Uses the platform's default charset, the same one new String(bytes) reads back with; null
	 * gives null.
	 */
	public static byte[] stringToByte(String str) {
		return str == null ? null : str.getBytes();
	}

	public static byte[] stringToByte(String str, String charsetName) {
		if (str == null) {
			return null;
		}
		try {
			return str.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("不支持的字符集：" + charsetName, e);
		}
	}

	public static String byteToString(byte[] bytes, String charsetName) {
		try {
			return new String(bytes, charsetName);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("不支持的字符集：" + charsetName, e);
		}
	}

	/**
	 * Two upper-case hex digits a byte.
	 */
	public static String parseByte2HexStr(byte[] buf) {
		StringBuilder sb = new StringBuilder(buf.length * 2);
		for (byte b : buf) {
			// The high nibble and then the low nibble index HEX_DIGITS; masking with 0x0F drops
			// the sign bits, so byte -1 (0xFF) gives "FF".
			sb.append(HEX_DIGITS.charAt((b >> 4) & 0x0F)).append(HEX_DIGITS.charAt(b & 0x0F));
		}
		return sb.toString();
	}

	public static byte[] parseHexStr2Byte(String hexStr) {
		// Two characters make one byte, so an odd last character is ignored and non-hex text
		// throws NumberFormatException; "FF" parses to 255 and narrows to byte -1.
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
		}
		return result;
	}
}
