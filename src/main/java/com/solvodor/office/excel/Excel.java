package com.solvodor.office.excel;

import com.solvodor.common.util.CollectionUtils;
import com.solvodor.common.util.StringUtils;
import com.solvodor.exception.ExcelException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static entry point that checks arguments and hands the actual reading and writing to ExcelUtils.
 * Every overload fills defaults of row 0, no titles, no column map and no sheet name, and ends in
 * one full overload per target type.
 */
public class Excel {

	/**
	 * 根据文件解析文件,参数为文件路径,并将解析到的数据转为map返回.
	 * 默认从第一行开始读取
	 * 
	 * @param filePath
	 * @return
	 * @throws ExcelException
	 */
	public static List<Map<String,Object>> parseObject(String filePath) throws ExcelException{
		// A blank path is rejected here as well as in the delegate, so the error comes from the
		// shorter overload itself.
		if(StringUtils.isBlank(filePath)){
			throw new ExcelException("待解析的文件路径不能为空");
		}
		return parseObject(filePath, 0);
	}
	
	/**
	 * 根据文件解析文件,参数分别为文件路径,表格中开始解析的行,并将解析到的数据转为map返回
	 * 
	 * @param filePath
	 * @param startRowIndex 必须大于等于0
	 * @return
	 * @throws ExcelException
	 */
	public static List<Map<String,Object>> parseObject(String filePath, int startRowIndex) throws ExcelException{
		if(StringUtils.isBlank(filePath)){
			throw new ExcelException("待解析的文件路径不能为空");
		}
		// The row index is 0-based, and 0 is the first row of the sheet.
		if(startRowIndex < 0){
			throw new ExcelException("startRowInde不能小于0");
		}
		return ExcelUtils.parseObject(filePath, startRowIndex);
	}

	/**
	 * 根据给定的类型解析文件,参数分别为文件路径,java类的字节码,并将解析到的数据转为给定类型返回.
	 * 默认从第一行开始读取
	 * 
	 * @param <T>
	 * @param filePath
	 * @param javaBean
	 * @return
	 * @throws ExcelException
	 */
	public static <T> List<T> parseObject(String filePath,
			Class<T> javaBean) throws ExcelException {
		if(StringUtils.isBlank(filePath)){
			throw new ExcelException("待解析的文件路径不能为空");
		}
		// Passes 0 as the start row, so reading begins at the sheet's first row.
		return parseObject(filePath, 0, javaBean);
	}
	
	/**
	 * 根据给定的类型解析文件,参数分别为文件路径,表格中开始解析的行,java类的字节码,并将解析到的数据转为给定类型返回.
	 * 
	 * @param <T>
	 * @param filePath
	 * @param startRowIndex 必须大于等于0
	 * @param javaBean
	 * @return
	 * @throws ExcelException
	 */
	public static <T> List<T> parseObject(String filePath, int startRowIndex,
			Class<T> javaBean) throws ExcelException {
		if(StringUtils.isBlank(filePath)){
			throw new ExcelException("待解析的文件路径不能为空");
		}
		if(startRowIndex < 0){
			throw new ExcelException("startRowInde不能小于0");
		}
		// A null javaBean is passed on unchecked.
		return ExcelUtils.parseObject(filePath, startRowIndex, javaBean);
	}
	
	/**
	 * map集合转为excel文件保存.参数分别为,文件保存路径,map数据集合.
	 * 默认从表格首行开始转换
	 * 
	 * @param savePath
	 * @param data
	 * @throws ExcelException
	 */
	public static void mapToExcelFile(String savePath, List<Map<String,Object>> data) throws ExcelException{
		// Null titles means no title row, because the full overload treats null the same as an
		// empty map.
		mapToExcelFile(savePath, data, null);
	}
	
	/**
	 * map集合转为excel文件保存.参数分别为,文件保存路径,map数据集合,表头集合的中文标题.
	 * 默认从表格首行开始转换
	 * 表头集合如下格式:
	 * 		LinkedHashMap<String, String> titles = new LinkedHashMap<>();
	 * 		titles.put("id", "编号");
	 * 		titles.put("name", "名称");
	 * 使用LinkedHashMap等有序集合否则会导致表头顺序与数据不一致
	 * 
	 * @param savePath
	 * @param data
	 * @param titles
	 * @throws ExcelException
	 */
	public static void mapToExcelFile(String savePath, List<Map<String,Object>> data,
			LinkedHashMap<String, String> titles) throws ExcelException {
		mapToExcelFile(savePath, data, titles, null);
	}
	
	/**
	 * map集合转为excel文件保存.参数分别为,文件保存路径,map数据集合,表头集合的中文标题,表头集合的字段和列的索引.
	 * 默认从表格首行开始转换
	 * 表头集合如下格式:
	 *		LinkedHashMap<String, String> titles = new LinkedHashMap<>();
	 *		titles.put("id", "编号");
	 *		titles.put("name", "名称");
	 *	使用LinkedHashMap等有序集合否则会导致表头顺序与数据不一致
	 *
	 *	表头集合的字段和列的索引的map集合(较少使用)如下格式:
	 *		Map<String, Integer> columnIndex = new HashMap<>();
	 *		columnIndex.put("id", 1);
	 *		columnIndex.put("name", 0);
	 *
	 * @param savePath
	 * @param data
	 * @param titles
	 * @param columnIndex 表头集合的字段和列的索引的map集合(较少使用)
	 * @throws ExcelException
	 */
	public static void mapToExcelFile(String savePath, List<Map<String,Object>> data,
			LinkedHashMap<String, String> titles, Map<String, Integer> columnIndex)
			throws ExcelException{
		mapToExcelFile(savePath, data, titles, columnIndex, null);
	}
	
	/**
	 * map集合转为excel文件保存.参数分别为,文件保存路径,map数据集合,表头集合的中文标题,表头集合的字段和列的索引,sheet名称(考虑多sheet应用).
	 * 默认从表格首行开始转换
	 * 表头集合如下格式:
	 *		LinkedHashMap<String, String> titles = new LinkedHashMap<>();
	 *		titles.put("id", "编号");
	 *		titles.put("name", "名称");
	 *	使用LinkedHashMap等有序集合否则会导致表头顺序与数据不一致
	 *	
	 *	表头集合的字段和列的索引的map集合(较少使用)如下格式:
	 *		Map<String, Integer> columnIndex = new HashMap<>();
	 *		columnIndex.put("id", 1);
	 *		columnIndex.put("name", 0);
	 *
	 * @param savePath
	 * @param data
	 * @param titles
	 * @param columnIndex 表头集合的字段和列的索引的map集合(较少使用)
	 * @param sheetName
	 * @throws ExcelException
	 */
	public static void mapToExcelFile(String savePath, List<Map<String,Object>> data,
			LinkedHashMap<String, String> titles, Map<String, Integer> columnIndex,
			String sheetName) throws ExcelException{
		// The start row defaults to 0. With titles present, the title row goes at row 0 and data
		// follows it.
		mapToExcelFile(savePath, data, titles, columnIndex, sheetName, 0);
	}
	
	/**
	 * map集合转为excel文件保存.参数分别为,文件保存路径,map数据集合,表头集合的中文标题,表头集合的字段和列的索引,sheet名称(考虑多sheet应用),起始行(0开始).
	 * 表头集合如下格式:
	 *		LinkedHashMap<String, String> titles = new LinkedHashMap<>();
	 *		titles.put("id", "编号");
	 *		titles.put("name", "名称");
	 *	使用LinkedHashMap等有序集合否则会导致表头顺序与数据不一致
	 *	
	 *	表头集合的字段和列的索引的map集合(较少使用)如下格式:
	 *		Map<String, Integer> columnIndex = new HashMap<>();
	 *		columnIndex.put("id", 1);
	 *		columnIndex.put("name", 0);
	 *
	 * @param savePath
	 * @param data
	 * @param titles
	 * @param columnIndex 表头集合的字段和列的索引的map集合(较少使用)
	 * @param sheetName
	 * @param startRowIndex
	 * @throws ExcelException
	 */
	public static void mapToExcelFile(String savePath, List<Map<String,Object>> data,
			LinkedHashMap<String, String> titles, Map<String, Integer> columnIndex,
			String sheetName, int startRowIndex) throws ExcelException {
		// An empty or null data list returns before anything is opened, so no file is created and
		// savePath and startRowIndex are never checked in that case.
		if(CollectionUtils.isEmpty(data)){
			return;
		}
		if(StringUtils.isBlank(savePath)){
			throw new ExcelException("保存的文件路径不能为空");
		}
		if(startRowIndex < 0){
			throw new ExcelException("起始行不能小于0");
		}
		FileOutputStream outputStream = null;
		try {
			// FileOutputStream creates or truncates the file at savePath, so an existing file is
			// overwritten. A missing parent directory raises FileNotFoundException, reported below
			// as a path that does not exist.
			outputStream = new FileOutputStream(new File(savePath));
			boolean hasTitle = false;
			// The title row is written only when titles has at least one entry. A null or empty
			// map both give hasTitle false.
			if(titles != null && titles.size() > 0){
				hasTitle = true;
			}
			// A null sheetName and a null columnIndex are forwarded as given, and the handling of
			// those nulls is left to ExcelUtils.
			ExcelUtils.mapToExcelFile(outputStream, startRowIndex, data, hasTitle, sheetName, titles, columnIndex);
		} catch (FileNotFoundException e) {
			throw new ExcelException("指定的文件路径不存在：" + savePath);
		}finally{
			if(outputStream != null){
				try {
					outputStream.close();
				} catch (IOException e) {
					throw new ExcelException("文件输入流关闭失败：" + e.getMessage());
				}
			}
		}
	}
	
	/**
	 * map集合转为excel文件,写入输出流,参数为,输出流,map数据集合.
	 * 默认从表格首行开始转换
	 * 
	 * @param out
	 * @param data
	 * @throws ExcelException
	 */
	public static void mapToExcelFile(OutputStream out, List<Map<String,Object>> data)
			throws ExcelException{
		mapToExcelFile(out, data, null);
	}
	
	/**
	 * map集合转为excel文件,写入输出流,参数为,输出流,map数据集合,表头集合的中文标题.
	 * 默认从表格首行开始转换
	 * 表头集合如下格式:
	 * 		LinkedHashMap<String, String> titles = new LinkedHashMap<>();
	 * 		titles.put("id", "编号");
	 * 		titles.put("name", "名称");
	 * 使用LinkedHashMap等有序集合否则会导致表头顺序与数据不一致
	 * 
	 * @param out
	 * @param data
	 * @param titles
	 * @throws ExcelException
	 */
	public static void mapToExcelFile(OutputStream out, List<Map<String,Object>> data,
			LinkedHashMap<String, String> titles) throws ExcelException {
		mapToExcelFile(out, data, titles, null);
	}
	
	/**
	 * map集合转为excel文件,写入输出流,参数为,输出流,map数据集合,表头集合的中文标题,表头集合的字段和列的索引.
	 * 默认从表格首行开始转换
	 * 表头集合如下格式:
	 *		LinkedHashMap<String, String> titles = new LinkedHashMap<>();
	 *		titles.put("id", "编号");
	 *		titles.put("name", "名称");
	 *	使用LinkedHashMap等有序集合否则会导致表头顺序与数据不一致
	 *
	 *	表头集合的字段和列的索引的map集合(较少使用)如下格式:
	 *		Map<String, Integer> columnIndex = new HashMap<>();
	 *		columnIndex.put("id", 1);
	 *		columnIndex.put("name", 0);
	 *
	 * @param out
	 * @param data
	 * @param titles
	 * @param columnIndex 表头集合的字段和列的索引的map集合(较少使用)
	 * @throws ExcelException
	 */
	public static void mapToExcelFile(OutputStream out, List<Map<String,Object>> data,
			LinkedHashMap<String, String> titles, Map<String, Integer> columnIndex)
			throws ExcelException{
		mapToExcelFile(out, data, titles, columnIndex, null);
	}
	
	/**
	 * map集合转为excel文件,写入输出流,参数为,输出流,map数据集合,表头集合的中文标题,表头集合的字段和列的索引,sheet名称(考虑多sheet应用).
	 * 默认从表格首行开始转换
	 * 表头集合如下格式:
	 *		LinkedHashMap<String, String> titles = new LinkedHashMap<>();
	 *		titles.put("id", "编号");
	 *		titles.put("name", "名称");
	 *	使用LinkedHashMap等有序集合否则会导致表头顺序与数据不一致
	 *	
	 *	表头集合的字段和列的索引的map集合(较少使用)如下格式:
	 *		Map<String, Integer> columnIndex = new HashMap<>();
	 *		columnIndex.put("id", 1);
	 *		columnIndex.put("name", 0);
	 *
	 * @param out
	 * @param data
	 * @param titles
	 * @param columnIndex 表头集合的字段和列的索引的map集合(较少使用)
	 * @param sheetName
	 * @throws ExcelException
	 */
	public static void mapToExcelFile(OutputStream out, List<Map<String,Object>> data,
			LinkedHashMap<String, String> titles, Map<String, Integer> columnIndex,
			String sheetName) throws ExcelException{
		mapToExcelFile(out, data, titles, columnIndex, sheetName, 0);
	}
	
	/**
	 * map集合转为excel文件,写入输出流,参数为,输出流,map数据集合,表头集合的中文标题,表头集合的字段和列的索引,sheet名称(考虑多sheet应用),起始行(0开始).
	 * 表头集合如下格式:
	 *		LinkedHashMap<String, String> titles = new LinkedHashMap<>();
	 *		titles.put("id", "编号");
	 *		titles.put("name", "名称");
	 *	使用LinkedHashMap等有序集合否则会导致表头顺序与数据不一致
	 *	
	 *	表头集合的字段和列的索引的map集合(较少使用)如下格式:
	 *		Map<String, Integer> columnIndex = new HashMap<>();
	 *		columnIndex.put("id", 1);
	 *		columnIndex.put("name", 0);
	 *
	 * @param out
	 * @param data
	 * @param titles
	 * @param columnIndex 表头集合的字段和列的索引的map集合(较少使用)
	 * @param sheetName
	 * @param startRowIndex
	 * @throws ExcelException
	 */
	public static void mapToExcelFile(OutputStream out, List<Map<String,Object>> data,
			LinkedHashMap<String, String> titles, Map<String, Integer> columnIndex,
			String sheetName, int startRowIndex) throws ExcelException {
		// Empty data returns before the null check on out, so a null stream paired with empty data
		// does not raise an error.
		if(CollectionUtils.isEmpty(data)){
			return;
		}
		if(out == null){
			throw new ExcelException("保存的文件流不能为空");
		}
		if(startRowIndex < 0){
			throw new ExcelException("起始行不能小于0");
		}
		boolean hasTitle = false;
		if(titles != null && titles.size() > 0){
			hasTitle = true;
		}
		// The caller's stream is passed through and is not closed by this method, so the caller
		// keeps ownership and must close it.
		ExcelUtils.mapToExcelFile(out, startRowIndex, data, hasTitle, sheetName, titles, columnIndex);
	}
	
	/**
	 * java对象集合转为excel文件保存,参数为文件保存路径,指定java对象的集合.
	 * 默认起始行为0,不输出表头.
	 *  
	 * @param savePath
	 * @param data
	 * @throws ExcelException
	 */
	public static void objectToExcelFile(String savePath, List<?> data) {
		// No title row is written and output starts at row 0.
		objectToExcelFile(savePath, data, false);
	}
	
	/**
	 * java对象集合转为excel文件保存,参数为文件保存路径,指定java对象的集合,标识是否输出表头.
	 * 默认起始行为0.
	 *  
	 * @param savePath
	 * @param data
	 * @param needTitle
	 * @throws ExcelException
	 */
	public static void objectToExcelFile(String savePath, List<?> data, boolean needTitle) {
		objectToExcelFile(savePath, data, needTitle, 0);
	}
	
	/**
	 * java对象集合转为excel文件保存,参数为文件保存路径,指定java对象的集合,标识是否输出表头,输出的起始行(0开始).
	 *  
	 * @param savePath
	 * @param data
	 * @param needTitle
	 * @param startRowIndex
	 * @throws ExcelException
	 */
	public static void objectToExcelFile(String savePath, List<?> data, boolean needTitle, int startRowIndex) {
		// Empty or null data returns early and no file is created. Path and start-row checks only
		// apply when there is something to write.
		if(CollectionUtils.isEmpty(data)){
			return;
		}
		if(StringUtils.isBlank(savePath)){
			throw new ExcelException("保存的文件路径不能为空");
		}
		if(startRowIndex < 0){
			throw new ExcelException("起始行不能小于0");
		}
		FileOutputStream outputStream = null;
		try {
			// The file at savePath is created or truncated before the objects are written, so a
			// failure partway can leave a partial file.
			outputStream = new FileOutputStream(new File(savePath));
			ExcelUtils.objectToExcelFile(outputStream, startRowIndex, data, needTitle);
		} catch (FileNotFoundException e) {
			throw new ExcelException("指定的文件路径不存在：" + savePath);
		}finally{
			if(outputStream != null){
				try {
					outputStream.close();
				} catch (IOException e) {
					throw new ExcelException("文件输入流关闭失败：" + e.getMessage());
				}
			}
		}
	}
	
	/**
	 * java对象集合转为excel文件,参数为输出流,指定java对象的集合.
	 * 默认起始行为0,不输出表头.
	 *  
	 * @param out
	 * @param data
	 * @throws ExcelException
	 */
	public static void objectToExcelFile(OutputStream out, List<?> data) {
		objectToExcelFile(out, data, false);
	}
	
	/**
	 * java对象集合转为excel文件,参数为输出流,指定java对象的集合,标识是否输出表头.
	 * 默认起始行为0.
	 *  
	 * @param out
	 * @param data
	 * @param needTitle
	 * @throws ExcelException
	 */
	public static void objectToExcelFile(OutputStream out, List<?> data, boolean needTitle) {
		objectToExcelFile(out, data, needTitle, 0);
	}
	
	/**
	 * java对象集合转为excel文件,参数为输出流,指定java对象的集合,标识是否输出表头,输出的起始行(0开始).
	 *  
	 * @param out
	 * @param data
	 * @param needTitle
	 * @param startRowIndex
	 * @throws ExcelException
	 */
	public static void objectToExcelFile(OutputStream out, List<?> data, boolean needTitle, int startRowIndex) {
		// Empty data returns before out is validated, so a null stream is accepted when there is
		// nothing to write.
		if(CollectionUtils.isEmpty(data)){
			return;
		}
		if(out == null){
			throw new ExcelException("保存的文件输出流不能为空");
		}
		if(startRowIndex < 0){
			throw new ExcelException("起始行不能小于0");
		}
		// The caller's stream is left open here, so closing it is the caller's responsibility.
		ExcelUtils.objectToExcelFile(out, startRowIndex, data, needTitle);
	}
	
}
