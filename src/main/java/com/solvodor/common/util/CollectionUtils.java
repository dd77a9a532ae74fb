package com.solvodor.common.util;

import java.util.Collection;

/**
 * The checks accept null, so callers need no separate null test.
 */
public final class CollectionUtils {
	private CollectionUtils() {
	}

	/**
	 * True for null and for an empty collection.
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
