/*
 * Static helpers that turn text or bytes into Base64 strings, standard or URL-safe, and Base64
 * text back into bytes, all by delegating to the commons-codec Base64 class. Text inputs are first
 * turned into bytes by ConvertUtils with the named charset, or UTF-8 when none is given.
 */
package com.solvodor.common.util;

import org.apache.commons.codec.binary.Base64;

public final class Base64Utils {
	private Base64Utils() {
	}

	public static String encode(String plainText) {
		return encode(plainText, "UTF-8");
	}

	public static String encode(byte[] binary) {
		return Base64.encodeBase64String(binary);
	}

	public static String encode(String plainText, String charsetName) {
		byte[] binary = ConvertUtils.stringToByte(plainText, charsetName);
		return encode(binary);
	}
	
	public static String encodeURL(String plainText) {
	    return encodeURL(plainText, "UTF-8");
	}

    public static String encodeURL(String plainText, String charsetName) {
        byte[] binary = ConvertUtils.stringToByte(plainText, charsetName);
        return encodeUrl(binary);
    }

	public static String encodeUrl(byte[] binary) {
		// The URL-safe alphabet uses '-' and '_' in place of '+' and '/', and the output carries
		// no '=' padding.
		return Base64.encodeBase64URLSafeString(binary);
	}

	public static byte[] decode(String plainText) {
		return decode(plainText, "UTF-8");
	}

	public static byte[] decode(String plainText, String charsetName) {
		byte[] bytes = ConvertUtils.stringToByte(plainText, charsetName);
		return decode(bytes);
	}

	public static byte[] decode(byte[] binary) {
		return Base64.decodeBase64(binary);
	}
}
