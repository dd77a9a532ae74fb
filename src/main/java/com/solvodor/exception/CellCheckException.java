/*
 * Reports a cell that failed a check. rowIndex and cellIndex stay 0 until their setters are
 * called, so code that throws it must set both before callers can locate the cell.
 */
package com.solvodor.exception;

/**
 * 单元格校验失败，rowIndex和cellIndex指出出错的单元格
 */
public class CellCheckException extends ExcelException {

	/**
	 * 行号，从0开始
	 */
	private int rowIndex;

	/**
	 * 列号，从0开始
	 */
	private int cellIndex;

	/**
	 * 构造函数
	 *
	 * @param message
	 *            String
	 */
	public CellCheckException(String message) {
		super(message);
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getCellIndex() {
		return cellIndex;
	}

	public void setCellIndex(int cellIndex) {
		this.cellIndex = cellIndex;
	}
}
