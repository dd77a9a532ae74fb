package com.solvodor.exception;

/**
 * Unchecked, so reflection and conversion failures in the Excel code reach callers without throws
 * clauses.
 */
public class ExcelException extends RuntimeException {

	/**
	 * 构造函数
	 */
	public ExcelException() {

	}

	/**
	 * 构造函数
	 *
	 * @param message
	 *            String
	 */
	public ExcelException(String message) {
		super(message);
	}
}
