/*
 * Names the two Excel file formats, XLSX and XLS, as enum constants.
 */
package com.solvodor.office.excel;

/**
 * Excel文件格式
 */
public enum ExcelEnum {
	XLSX,
	XLS;
}
