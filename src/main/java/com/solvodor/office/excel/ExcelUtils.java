/*
 * Converts between Excel sheets and lists of rows, in both directions, using Apache POI. For
 * export, objectToExcelFile turns each bean into a map of field values using the field metadata
 * from BeanUtils, then hands off to mapToExcelFile, which streams every value as a text cell into
 * an xlsx workbook. For import, parseObject opens the file through getWorkBook, which picks the
 * POI class from the extension. It renders each cell of the first sheet to text with getCellValue
 * and keys it by its column number. The bean overload then validates, converts and sets each
 * mapped field by reflection, and stops at the first failing cell with a CellCheckException that
 * carries the row and column.
 */
package com.solvodor.office.excel;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.common.util.CollectionUtils;
import com.solvodor.common.util.StringUtils;
import com.solvodor.exception.CellCheckException;
import com.solvodor.exception.ExcelException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * excel处理
 * 1）支持xlsx、xls
 * 2）支持Map、JavaBean的方式
 */
public class ExcelUtils {

    /**
     * Shared by every static method; only used for I/O and reflection failures before they are
     * rethrown as library exceptions.
     */
    private static Logger log = LoggerFactory.getLogger(ExcelUtils.class);

    private static String XLSX = "xlsx";

    private static String XLS = "xls";

    /**
     * Regular expression for a literal dot, used with String.split to cut the extension off a
     * path.
     */
    private static String SUFFIX = "\\.";

    /**
     * Pattern used both to render date cells on read and to parse them again in the bean overload
     * of parseObject, so the two must stay the same.
     */
    private static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static String FILE_TYPE_SEPARATOR = ".";

    /**
     * The marker String.valueOf puts in a double once it switches to scientific notation, for
     * example "1.0E10".
     */
    private static String SCIENTIFIC_NOTATION = "E";

    /**
     * Map的方式导出Excel
     * @param out 文件输出流
     * @param startRowIndex 开始写入的行，从0开始
     * @param data 待写入数据，数据集合，每个元素Map表示一行数据，Map的key用于表示列名，value表示列值
     * @param needTitle 是否需要标题，true表示需要；false标示不需要
     * @param sheetName sheet名称
     * @param headers 标题，key和Map数据的key保持一致，value表示列名；传入null时使用数据的key作为标题
     * @param columnIndex 列在excel的位置，传入null，默认按照标题排序
     * @throws ExcelException 异常不需要继续进行
     */
    public static void mapToExcelFile(OutputStream out, int startRowIndex, List<Map<String,Object>> data, boolean needTitle, String sheetName, LinkedHashMap headers, Map<String,Integer> columnIndex) throws ExcelException {
        // Null output or empty data are rejected before any workbook or temporary file is created.
        if(out == null)
            throw new ExcelException("输出流不能为空");
        if(CollectionUtils.isEmpty(data))
            throw new ExcelException("待写数据data不能为空");
        // Without headers, the titles are the keys of the first row only; keys that appear only in
        // later rows are never written, and rows lacking a title key get an empty cell.
        Map<String,String> title = getDefaultHeaders(headers,data.get(0).keySet());
        Map<String,Integer> colIndex = getDefaultColumnIndex(columnIndex, title);
        // Only the counts are compared, so every title key still needs a matching entry in
        // colIndex for the lookups below.
        if(title.size() != colIndex.size())
            throw new ExcelException("标题数量和标题的位置数量不一致");
        SXSSFWorkbook workbook = null;
        //此处可根据excel类型使用不同的excel对象
        workbook = new SXSSFWorkbook();
        Sheet sheet = null;
        Row row = null;
        Cell cell = null;
        // A blank name leaves the sheet name to POI's default.
        if(StringUtils.isBlank(sheetName)) {
            sheet = workbook.createSheet();
        } else {
            sheet = workbook.createSheet(sheetName);
        }
        //待写入数据的开始行
        int start = startRowIndex;
        // The title goes on startRowIndex itself and data starts one row lower; with startRowIndex
        // 2, the title is row 2 and the first data row is row 3.
        if(needTitle) {
            start ++;
            row = sheet.createRow(startRowIndex);
            //写入标题
            for( Map.Entry<String,String> entry : title.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // The title map decides which keys are written and colIndex decides where; entries
                // in row maps that are not title keys are ignored.
                Integer ind = colIndex.get(key);
                cell = row.createCell(ind,CellType.STRING);
                cell.setCellValue(value);
            }
        }
        //写入数据
        for (int j = 0; j < data.size(); j++) {
            // Rows are written one after another from start, in list order, with no gaps.
            int rowNum = j + start;
            row = sheet.createRow(rowNum);
            Map<String, Object> rowData = data.get(j);
            for( Map.Entry<String,String> entry : title.entrySet() ) {
                String key = entry.getKey();
                Object value = rowData.get(key);
                Integer ind = colIndex.get(key);
                // Every value is written as a text cell via String.valueOf, so numbers and dates
                // show in the sheet as text, not as numeric or date cells.
                cell = row.createCell(ind,CellType.STRING);
                String val = "";
                if(value != null)
                    val = String.valueOf(value);
                cell.setCellValue(val);
            }
        }
        try {
            // On success the caller's stream is closed here, so nothing more can be written to it
            // afterwards.
            workbook.write(out);
            out.close();
        } catch (IOException e) {
            // The IOException is logged with its stack trace and replaced by an ExcelException
            // that keeps only a fixed message.
            log.error(e.getMessage(),e);
            throw new ExcelException("写入文件io异常");
        } finally {
            //删除SXSSFWorkbook写入时产生的临时文件
            workbook.dispose();
        }
    }

    /**
     * JavaBean的方式导出Excel
     * 属性写入Excel的列按照字段的注解中index的值
     * @param out 文件输出流
     * @param startRowIndex 开始写入的行，从0开始
     * @param data 待写入数据，对象集合
     * @param needTitle 是否需要标题，true表示需要；false标示不需要
     * @throws ExcelException 异常不需要继续进行
     */
    public static void objectToExcelFile(OutputStream out, int startRowIndex, List<?> data, boolean needTitle) throws ExcelException {
        if(out == null)
            throw new ExcelException("输出流不能为空");
        if(CollectionUtils.isEmpty(data))
            throw new ExcelException("待写数据data不能为空");
        // The first element's class alone supplies the sheet name and field list, so every element
        // is read with that class's getters.
        Object obj = data.get(0);
        String sheetName = BeanUtils.getSheetName(obj.getClass());
        List<FieldProperty> fieldPropertys = BeanUtils.parsingField(obj.getClass());
        // Column positions come from each field's annotated index, not from declaration order.
        Map<String,Integer> columnIndex = new HashMap<String, Integer>(16);
        LinkedHashMap<String,String> headers = new LinkedHashMap<String,String>();
        for( FieldProperty fieldProperty : fieldPropertys ) {
            columnIndex.put(fieldProperty.getFieldName(),fieldProperty.getIndex());
            String columnName = fieldProperty.getTitle();
            // A field without a title uses its field name as the column heading.
            if(StringUtils.isBlank(columnName)) {
                columnName = fieldProperty.getFieldName();
            }
            headers.put(fieldProperty.getFieldName(),columnName);
        }
        // Each bean becomes a map keyed by field name, so the same keys drive the titles, column
        // positions and values in mapToExcelFile.
        List<Map<String,Object>> list = new ArrayList<Map<String, Object>>(data.size());
        for( Object object : data ) {
            Map<String,Object> map = new HashMap<String,Object>(headers.size());
            for( FieldProperty fieldProperty : fieldPropertys ) {
                Object value = BeanUtils.getMethodValue(object,fieldProperty);
                map.put(fieldProperty.getFieldName(), value);
            }
            list.add(map);
        }
        // The headers and column maps built above are passed on, so mapToExcelFile skips its
        // defaults unless the bean has no fields.
        mapToExcelFile(out,startRowIndex,list,needTitle,sheetName,headers, columnIndex);
    }

    /**
     * 列名称，得到默认的标题
     * @param headers 标题，header的key和Map数据的key保持一致，value表示列名
     * @param keys 标题key集合
     * @return 返回标题集合，map中的key和keys集合中的key保持一致
     */
    private static Map<String,String> getDefaultHeaders(LinkedHashMap headers, Set<String> keys) {
        // LinkedHashMap keeps the titles in the order they are put, which fixes the default column
        // order later.
        Map<String,String> titles = new LinkedHashMap<String,String>();
        if(headers == null || headers.size() == 0) {
            for(String key : keys){
                titles.put(key,key);
            }
        } else {
            // The caller's map is returned as is, so its entries must map String keys to String
            // titles.
            titles = headers;
        }
        return titles;
    }

    /**
     * 获取每个列在Excel中的位置，默认按标题顺序
     * @param columnIndex 字段名称和列位置
     * @param headers 标题，key和Map数据的key保持一致
     * @return 列在Excel表中的位置
     */
    private static Map<String,Integer> getDefaultColumnIndex(Map<String, Integer> columnIndex, Map<String,String> headers) {
        // Default positions are 0, 1, 2 and so on in title order; titles {name, age} give name at
        // 0 and age at 1.
        Map<String,Integer> col = new LinkedHashMap<String,Integer>();
        if(columnIndex == null || columnIndex.size() == 0) {
            int index = 0;
            for(Map.Entry<String,String> entry : headers.entrySet()) {
                col.put(entry.getKey(),index);
                index ++;
            }
        } else {
            // The caller's map is used unchanged and is not checked against the titles.
            col = columnIndex;
        }
        return col;
    }

    /**
     * 解析Excel中的数据
     * @param filePath excel文件路径
     * @param startRowIndex 开始读取excel中的行，从0开始
     * @return 返回数据，每个元素Map表示一行数据，Map的key表示excel列的顺序（从0开始），value表示列值
     * @throws ExcelException 异常，后续操作需要停止
     */
    public static List<Map<String,Object>> parseObject(String filePath, int startRowIndex) throws ExcelException {
        // Only the first sheet of the workbook is read.
        Workbook workbook = getWorkBook(filePath);
        Sheet sheet = workbook.getSheetAt(0);
        // getLastRowNum is zero-based, so adding one gives the exclusive upper bound; a sheet
        // whose last row is 9 gives 10.
        int rownum = sheet.getLastRowNum() + 1;
        // A startRowIndex past the last row gives an empty list.
        int rowCount = Math.max(rownum - startRowIndex, 0);
        List<Map<String,Object>> data = new ArrayList<Map<String,Object>>(rowCount);
        // The loop runs to the sheet's last row. Missing rows inside it are skipped, so list
        // positions no longer match row numbers.
        for(int i = startRowIndex; i < rownum; i++) {
            Row row = sheet.getRow(i);
            if(row != null) {
                // getLastCellNum is one past the last cell index, and POI gives -1 for a row with
                // no cells, so such a row yields an empty map.
                int colnum = row.getLastCellNum();
                Map<String,Object> map = new HashMap<String,Object>(colnum);
                for(int j = 0; j < colnum; j ++) {
                    // Keys are column numbers as strings ("0", "1", …); a missing cell inside the
                    // row is stored with a null value.
                    String value = getCellValue(row.getCell(j));
                    map.put(String.valueOf(j), value);
                }
                data.add(map);
            }
        }
        return data;
    }

    /**
     * 解析Excel中的数据成JavaBean
     * excel数据按照注解的属性和javabean字段匹配，解析javabean字段类型已注解类型为准
     * @param filePath excel文件路径
     * @param startRowIndex 开始解析excel的行，从0开始
     * @param javaBean 数据封装成javabean类型
     * @param <T> 类型
     * @return 返回javabean类型集合，每个元素是一个对象
     * @throws ExcelException 异常，后续操作需要停止
     */
    public static <T> List<T> parseObject(String filePath, int startRowIndex, Class<T> javaBean) throws ExcelException {
        // The rows come back as text maps keyed by column number, and the annotated index selects
        // each field's column.
        List<Map<String,Object>> data = parseObject(filePath,startRowIndex);
        List<FieldProperty> fieldProperties = BeanUtils.parsingField(javaBean);
        // A class with no annotated fields gives null here, while a sheet with no rows gives an
        // empty list.
        if(CollectionUtils.isEmpty(fieldProperties)) {
            return null;
        }
        List<T> exdata = new ArrayList<T>(data.size());
        for(int i = 0; i < data.size(); i ++) {
            // row is the sheet row reported in errors. Because parseObject skips null rows, it
            // can drift from the real sheet row.
            int row = i + startRowIndex;
            Map<String,Object> map = data.get(i);
            T object = null;
            try {
                // newInstance needs an accessible no-argument constructor; a failure is reported
                // against the current row.
                object = javaBean.newInstance();
            } catch (InstantiationException e) {
                log.error(e.getMessage(),e);
                CellCheckException cellCheckException = new CellCheckException("初始化对象[" + javaBean.getName() + "]失败");
                cellCheckException.setRowIndex(row);
                throw cellCheckException;
            } catch (IllegalAccessException e) {
                log.error(e.getMessage(),e);
                CellCheckException cellCheckException = new CellCheckException("初始化对象[" + javaBean.getName() + "]失败");
                cellCheckException.setRowIndex(row);
                throw cellCheckException;
            }
            for(int j = 0; j < fieldProperties.size();j ++) {
                FieldProperty fieldProperty = fieldProperties.get(j);
                // Looked up by the string form of the annotated index, matching the keys
                // parseObject built.
                Object v = map.get(String.valueOf(fieldProperty.getIndex()));
                // A mandatory field (isEmpty() false) with a missing or blank cell stops the whole
                // parse at the first such cell.
                if(!fieldProperty.isEmpty() && ( v == null || StringUtils.isBlank(v.toString()))) {
                    CellCheckException cellCheckException = new CellCheckException("数据项为空");
                    cellCheckException.setRowIndex(row);
                    cellCheckException.setCellIndex(fieldProperty.getIndex());
                    throw cellCheckException;
                }
                // A missing cell in a field that allows empty is not checked against the regular
                // expression.
                if(StringUtils.isNotBlank(fieldProperty.getRegular()) && v != null) {
                    // String.matches tests the whole cell text, so the expression must cover the
                    // full value, not just part of it.
                    boolean check = v.toString().matches(fieldProperty.getRegular());
                    if(!check) {
                        CellCheckException cellCheckException = new CellCheckException("正则验证失败");
                        cellCheckException.setRowIndex(row);
                        cellCheckException.setCellIndex(fieldProperty.getIndex());
                        throw cellCheckException;
                    }
                }
                Object value = v;
                // Date columns are expected to hold text in DATE_FORMAT, as produced by
                // getCellValue for date-formatted cells. The text is parsed with that pattern,
                // reformatted with the field's own pattern, and parsed again when the field type
                // is a date. For example "2020-05-01 13:00:00" with pattern "yyyy-MM-dd" becomes
                // "2020-05-01". A missing cell goes to the type conversion below, which gives null.
                if(StringUtils.isNotBlank(fieldProperty.getDateFormate()) && v != null) {
                    try {
                        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
                        Date date = df.parse(value.toString());
                        SimpleDateFormat newdf = new SimpleDateFormat(fieldProperty.getDateFormate());
                        String newDate = newdf.format(date);
                        value = newDate;
                        // The parse step is needed only when the field's type is a date; otherwise
                        // the reformatted string is set.
                        if(ClassUtils.isDate(fieldProperty.getFieldType().getName())) {
                            value = newdf.parse(value.toString());
                        }
                    } catch (ParseException e) {
                        CellCheckException cellCheckException = new CellCheckException("日期格式转换出错");
                        cellCheckException.setRowIndex(row);
                        cellCheckException.setCellIndex(fieldProperty.getIndex());
                        throw cellCheckException;
                    }
                } else {
                    //字段类型转化
                    value = BeanUtils.conversionType(fieldProperty,v);
                }
                try {
                    // The setter is found by its name and the exact declared field type, so the
                    // converted value must fit that parameter type.
                    Method method = javaBean.getMethod(fieldProperty.getFieldSetMethod(),fieldProperty.getFieldType());
                    method.invoke(object,value);
                } catch (NoSuchMethodException e) {
                    log.error(e.getMessage(),e);
                    CellCheckException cellCheckException = new CellCheckException("找不到方法["+fieldProperty.getFieldSetMethod()+"]");
                    cellCheckException.setRowIndex(row);
                    cellCheckException.setCellIndex(fieldProperty.getIndex());
                    throw cellCheckException;
                } catch (IllegalAccessException e) {
                    log.error(e.getMessage(),e);
                    CellCheckException cellCheckException = new CellCheckException("调用方法失败["+fieldProperty.getFieldSetMethod()+"]");
                    cellCheckException.setRowIndex(row);
                    cellCheckException.setCellIndex(fieldProperty.getIndex());
                    throw cellCheckException;
                } catch (InvocationTargetException e) {
                    log.error(e.getMessage(),e);
                    CellCheckException cellCheckException = new CellCheckException("调用方法失败["+fieldProperty.getFieldSetMethod()+"]");
                    cellCheckException.setRowIndex(row);
                    cellCheckException.setCellIndex(fieldProperty.getIndex());
                    throw cellCheckException;
                }
            }
            // The bean is added only after all of its fields were set, so the list holds only
            // fully filled objects.
            exdata.add(object);
        }
        return exdata;
    }

    /**
     * excel文件类型
     * @param filePath excel文件路径
     * @return 返回excel的类型
     * @throws ExcelException excel的类型不是xlsx或xls
     */
    private static ExcelEnum getExcelType(String filePath) {
        // Blank paths and paths with no dot are rejected before the extension is examined.
        if(StringUtils.isBlank(filePath))
            throw new ExcelException("excel文件路径为空");
        if(filePath.indexOf(FILE_TYPE_SEPARATOR) == -1)
            throw new ExcelException("路径中中的文件不是excel类型文件");
        // The extension is whatever follows the last dot, in any case, so "a.XLSX" is accepted.
        String[] paths = filePath.split(SUFFIX);
        // The last piece after splitting on dots is the extension; "report.v2.xls" gives "xls".
        String type = paths[paths.length - 1];
        if(XLS.equalsIgnoreCase(type))
            return ExcelEnum.XLS;
        if(XLSX.equalsIgnoreCase(type))
            return ExcelEnum.XLSX;
        // Any other extension, including "csv" or an empty one after a trailing dot, is rejected.
        throw new ExcelException("路径中中的文件不是excel类型文件");
    }

    /**
     * 获取workbook对象
     * 根据excel的类型，使用不同的Workbook对象
     * @param filePath excel文件路径
     * @return Workbook对象
     * @throws ExcelException 异常，后续操作需要停止
     */
    private static Workbook getWorkBook(String filePath) {
        if(StringUtils.isBlank(filePath))
            throw new ExcelException("excel文件中径为空");
        Workbook workbook = null;
        // The type check runs before the file is opened, so a wrong extension fails without any
        // file access.
        ExcelEnum excelEnum = getExcelType(filePath);
        InputStream is = null;
        try {
            is = new FileInputStream(new File(filePath));
            if(excelEnum == ExcelEnum.XLSX) {
                // The xlsx format uses XSSFWorkbook and the older xls format uses HSSFWorkbook;
                // getExcelType allows only these two.
                workbook = new XSSFWorkbook(is);
            } else if(excelEnum == ExcelEnum.XLS) {
                workbook = new HSSFWorkbook(is);
            }
        } catch (FileNotFoundException e) {
            log.error(e.getMessage(),e);
            throw new ExcelException("找不到文件：" + filePath);
        } catch (IOException e) {
            log.error(e.getMessage(),e);
            throw new ExcelException("读取文件异常：" + filePath);
        } finally {
            // Both workbook constructors read the whole stream, so the workbook can still be used
            // after the stream is closed here.
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // A failure to close replaces the workbook result with an ExcelException, even
                    // when the file was read.
                    throw new ExcelException("IO流关闭异常：" + filePath);
                }
            }
        }
        return workbook;
    }

    /**
     * 获取单元格数据内容为字符串类型的数据
     *
     * @param cell 单元格
     * @return String
     */
    private static String getCellValue(Cell cell) {
        // A null cell gives null, which the bean overload treats like an empty cell.
        String value = null;
        if(cell != null){
            CellType cellType = cell.getCellTypeEnum();
            //公式按文件中保存的计算结果读取
            if (cellType == CellType.FORMULA) {
                // Formulas are not evaluated here; the value is the result cached in the file, so
                // a file saved without recalculation can give a stale value.
                cellType = cell.getCachedFormulaResultTypeEnum();
            }
            switch (cellType){
                case _NONE: {
                    // _NONE and BLANK cells are read as rich text too; a blank cell gives its
                    // string value, not null.
                    value=cell.getRichStringCellValue().getString();
                    break;
                }
                case BLANK: {
                    value=cell.getRichStringCellValue().getString();
                    break;
                }
                //字符串
                case STRING: {
                    value=cell.getRichStringCellValue().getString();
                    break;
                }
                //错误值，如#DIV/0!
                case ERROR: {
                    // The error code is turned into its display text, such as "#DIV/0!".
                    value = FormulaError.forInt(cell.getErrorCellValue()).getString();
                    break;
                }
                //Boolean
                case BOOLEAN:{
                    value=String.valueOf(cell.getBooleanCellValue());
                    break;
                }
                //数字
                case NUMERIC:
                    // A numeric cell with a date format is rendered with DATE_FORMAT, which is the
                    // form the bean overload later parses.
                    if (HSSFDateUtil.isCellDateFormatted(cell)) {
                        //日期
                        Date date = cell.getDateCellValue();
                        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
                        value = df.format(date);
                        break;
                    }
                    //包含数字和E的处理方式
                    String cellValue = String.valueOf(cell
                            .getNumericCellValue());
                    // A double that String.valueOf prints in scientific notation is written out in
                    // full instead; 1.0E10 becomes "10000000000".
                    if (cellValue.indexOf(SCIENTIFIC_NOTATION) != -1) {
                        value = BigDecimal.valueOf(cell.getNumericCellValue()).toPlainString();
                        break;
                    }
                    // This changes the cell's type in the loaded workbook and then reads the text
                    // POI produces for it.
                    cell.setCellType(CellType.STRING);
                    value=cell.getRichStringCellValue().getString();
                // The NUMERIC branch has no break after its last statement and falls through into
                // this default, which ends the switch with the value unchanged.
                default:{
                    break;
                }
            }
        }
        return value;
    }
}
