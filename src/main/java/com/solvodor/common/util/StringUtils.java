package com.solvodor.common.util;

public final class StringUtils {
	private StringUtils() {
	}

	/**
	 * True for null, the empty string and a string of white space only.
	 */
	public static boolean isBlank(String str) {
		// trim() removes only chars up to U+0020, so a non-breaking space counts as text.
		return str == null || str.trim().isEmpty();
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
