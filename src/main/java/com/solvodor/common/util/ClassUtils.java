package com.solvodor.common.util;

/**
 * Tells a type apart by its name as Class.getName() gives it; each number and boolean check is
 * true for the primitive and for its wrapper.
 */
public final class ClassUtils {
	private ClassUtils() {
	}

	/**
	 * Names are compared exactly, so subclasses such as java.sql.Date or java.sql.Timestamp don't
	 * count as dates.
	 */
	public static boolean isDate(String className) {
		return "java.util.Date".equals(className);
	}

	public static boolean isBoolean(String className) {
		return "boolean".equals(className) || "java.lang.Boolean".equals(className);
	}

	public static boolean isByte(String className) {
		return "byte".equals(className) || "java.lang.Byte".equals(className);
	}

	public static boolean isShort(String className) {
		return "short".equals(className) || "java.lang.Short".equals(className);
	}

	/**
	 * Both "int" and "java.lang.Integer" match, since a primitive field's type name is the bare
	 * keyword.
	 */
	public static boolean isIntOrInteger(String className) {
		return "int".equals(className) || "java.lang.Integer".equals(className);
	}

	public static boolean isLong(String className) {
		return "long".equals(className) || "java.lang.Long".equals(className);
	}

	public static boolean isFloat(String className) {
		return "float".equals(className) || "java.lang.Float".equals(className);
	}

	public static boolean isDouble(String className) {
		return "double".equals(className) || "java.lang.Double".equals(className);
	}

	/**
	 * A null, a simple name like "String" or an array type name never matches any check here.
	 */
	public static boolean isStringType(String className) {
		return "java.lang.String".equals(className);
	}
}
