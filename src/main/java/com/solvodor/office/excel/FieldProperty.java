/*
 * Plain mutable holder for one bean field's column settings: column index, title, type, whether
 * the cell may be blank, a regex, a date pattern and accessor names. It has no logic of its own.
 * BeanUtilsTest sets only fieldType on a fresh instance to drive BeanUtils.conversionType, so the
 * other fields may be left at their defaults.
 */
package com.solvodor.office.excel;

/**
 * 字段属性，由BeanUtils.parsingField根据字段上的注解填充
 */
public class FieldProperty {

    /**
     * 是否允许为空
     */
    private boolean empty;

    /**
     * 列号
     */
    private int index;

    /**
     * 字段名
     */
    private String fieldName;

    /**
     * 单元格高度
     */
    private int height;

    /**
     * 单元格宽度
     */
    private int width;

    /**
     * 标题
     */
    private String title;

    /**
     * 字段类型，BeanUtils直接读取
     */
    Class<?> fieldType;

    /**
     * 正则表达式
     */
    private String regular;

    /**
     * 日期格式
     */
    private String dateFormate;

    /**
     * get方法名
     */
    private String fieldGetMethod;

    /**
     * set方法名
     */
    private String fieldSetMethod;

    /**
     * False means a blank cell is rejected on reading; ExcelTest's id field, declared with empty =
     * false, fails with "数据项为空".
     */
    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class<?> getFieldType() {
        return fieldType;
    }

    public void setFieldType(Class<?> fieldType) {
        this.fieldType = fieldType;
    }

    /**
     * Matched against the cell text on reading; in ExcelTest the pattern "\\d+" rejects "x1".
     */
    public String getRegular() {
        return regular;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    /**
     * With "yyyy-MM-dd", ExcelTest reads 2020-05-01 13:00 back as midnight and writes the date as
     * "2020-05-01".
     */
    public String getDateFormate() {
        return dateFormate;
    }

    public void setDateFormate(String dateFormate) {
        this.dateFormate = dateFormate;
    }

    /**
     * For a boolean field named "isTest" the getter stays "isTest" while the setter becomes
     * "setTest", as BeanUtilsTest checks.
     */
    public String getFieldGetMethod() {
        return fieldGetMethod;
    }

    public void setFieldGetMethod(String fieldGetMethod) {
        this.fieldGetMethod = fieldGetMethod;
    }

    public String getFieldSetMethod() {
        return fieldSetMethod;
    }

    public void setFieldSetMethod(String fieldSetMethod) {
        this.fieldSetMethod = fieldSetMethod;
    }
}
