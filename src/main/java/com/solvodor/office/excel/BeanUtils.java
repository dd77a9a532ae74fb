/*
 * Connects bean classes to spreadsheet columns through annotations and reflection. parsingField
 * turns each @Cell field into a FieldProperty holding its column settings, type, optional regex
 * and date pattern. It also stores the getter and setter names built by getFieldGetMethod and
 * getFieldSetMethod through getFieldMethod. For writing, getMethodValue calls the stored getter
 * and renders the value as text; for reading, conversionType turns a cell value into the field's
 * type.
 */
package com.solvodor.office.excel;

import com.solvodor.annotation.Cell;
import com.solvodor.annotation.DateFormat;
import com.solvodor.annotation.Regular;
import com.solvodor.annotation.Sheet;
import com.solvodor.common.util.ClassUtils;
import com.solvodor.common.util.StringUtils;
import com.solvodor.exception.ExcelException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 字段工具类
 */
public class BeanUtils {

    private static Logger log = LoggerFactory.getLogger(BeanUtils.class);

    /**
     * Together with ISIS, decides when a boolean field's leading "is" is dropped before accessor
     * names are built; see getFieldGetMethod.
     */
    private static final String IS = "is";

    private static final String ISIS = "isis";

    /**
     * Marks the fraction in integer cell text, which conversionType cuts off.
     */
    private static final String DECIMAL_POINT = ".";


    /**
     * 解析泛型对象中注解的字段信息
     *
     * @param javaBean java类型
     * @return
     */
    public static <T> List<FieldProperty> parsingField(Class<T> javaBean) {
        List<FieldProperty> fieldProperties = new ArrayList<FieldProperty>(16);
        // get属性
        Field[] fields = javaBean.getDeclaredFields();
        for (Field field : fields) {
            boolean staticField = Modifier.isStatic(field.getModifiers());
            boolean finalField = Modifier.isFinal(field.getModifiers());
            // 排除static或final变量
            if (staticField || finalField) {
                continue;
            }
            FieldProperty fieldProperty = new FieldProperty();
            Cell cell = field.getAnnotation(Cell.class);
            // Fields without @Cell are skipped, so only annotated instance fields become columns.
            if (cell != null) {
                fieldProperty.setEmpty(cell.empty());
                fieldProperty.setIndex(cell.index());
                fieldProperty.setFieldName(field.getName());
                fieldProperty.setHeight(cell.height());
                fieldProperty.setWidth(cell.width());
                fieldProperty.setTitle(cell.title());
                fieldProperty.setFieldType(field.getType());

                Regular regular = field.getAnnotation(Regular.class);
                if (regular != null) {
                    fieldProperty.setRegular(regular.regular());
                }

                DateFormat df = field.getAnnotation(DateFormat.class);
                if (df != null) {
                    fieldProperty.setDateFormate(df.formate());
                }
                // Accessor names are derived from the field name, not looked up; getMethodValue
                // fails later if the bean lacks the derived getter.
                String fieldGetMethodName = getFieldGetMethod(field.getType(), field.getName());
                String fieldSetMethodName = getFieldSetMethod(field.getType(), field.getName());
                fieldProperty.setFieldGetMethod(fieldGetMethodName);
                fieldProperty.setFieldSetMethod(fieldSetMethodName);
                fieldProperties.add(fieldProperty);
            }
        }
        return fieldProperties;
    }

    /**
     * 提取泛型对象上的Sheet注解设定的名称
     *
     * @param obj java泛型类型的对象
     * @return 提取泛型对象上的Sheet注解设定的名称 如果不存在annotation则返回空字符串
     */
    public static String getSheetName(Class<?> obj) {
        Sheet sheet = obj.getAnnotation(Sheet.class);
        if (sheet != null) {
            return sheet.name();
        }
        return "";
    }

    /**
     * 调用属性get方法
     *
     * @param obj
     * @param fieldProperty
     * @return
     */
    @SuppressWarnings("unchecked")
    public static Object getMethodValue(Object obj, FieldProperty fieldProperty) {
        Class objClass = obj.getClass();
        Method method = null;
        try {
            // getMethod finds public methods only, inherited ones included, and here takes no
            // parameter types.
            method = objClass.getMethod(fieldProperty.getFieldGetMethod());
        } catch (NoSuchMethodException e) {
            log.error(e.getMessage(), e);
            throw new ExcelException("找不到" + fieldProperty.getFieldGetMethod() + "的属性方法");
        }
        try {
            Object value = method.invoke(obj);

            // A null value stays null rather than becoming the text "null".
            if (value != null) {
                // For types ClassUtils.isDate accepts, the value is formatted with the field's
                // pattern, or with yyyy-MM-dd HH:mm:ss when none was set.
                if (ClassUtils.isDate(fieldProperty.getFieldType().getName())) {
                    String formate = fieldProperty.getDateFormate();
                    if (StringUtils.isBlank(formate)) {
                        formate = "yyyy-MM-dd HH:mm:ss";
                    }
                    SimpleDateFormat dateFormat = new SimpleDateFormat(formate);
                    value = dateFormat.format(value);
                }
                // Every non-null result, formatted date or not, goes back as a String.
                value = String.valueOf(value);
            }
            return value;
        } catch (IllegalAccessException e) {
            // Both reflective failures become an ExcelException whose message names the getter;
            // the original exception is not attached.
            throw new ExcelException("获取" + fieldProperty.getFieldGetMethod() + "的属性方法失败");
        } catch (InvocationTargetException e) {
            throw new ExcelException("获取" + fieldProperty.getFieldGetMethod() + "的属性方法失败");
        }
    }

    /**
     * 根据字段获取Get方法
     *
     * @param fieldType 字段类型，如果是boolean是需要做处理
     * @param fieldName
     * @return 字段的Get方法
     */
    public static String getFieldGetMethod(Class<?> fieldType, String fieldName) {
        Boolean isBooleanType = ClassUtils.isBoolean(fieldType.getName());
        String prefix = "get";
        int length = fieldName.length();
        // Boolean fields use the is prefix. For isActive the third character A is upper case, so
        // the name shrinks to Active and the getter becomes isActive. For island, l is lower case,
        // so the name is kept and the getter is isIsland. isisTest is skipped by the ISIS check,
        // which gives isIsisTest.
        if (isBooleanType) {
            prefix = IS;
            if (!fieldName.startsWith(ISIS) && fieldName.startsWith(IS)) {
                String str = fieldName.substring(2, 3);
                // Characters without case, such as digits, equal their upper-case form, so they
                // also cause the stripping.
                if (str.toUpperCase().equals(str)) {
                    fieldName = fieldName.substring(2, length);
                }
            }
        }
        return getFieldMethod(prefix, fieldName);
    }

    /**
     * 根据字段获取Set方法
     *
     * @param fieldType 字段类型，如果是boolean是需要做处理
     * @param fieldName
     * @return 字段的Set方法
     */
    public static String getFieldSetMethod(Class<?> fieldType, String fieldName) {
        Boolean isBooleanType = ClassUtils.isBoolean(fieldType.getName());
        String prefix = "set";
        int length = fieldName.length();
        // The prefix stays set, so only the stripping matters: a boolean isActive gets setActive,
        // which pairs with the getter isActive.
        if (isBooleanType) {
            if (!fieldName.startsWith(ISIS) && fieldName.startsWith(IS)) {
                String str = fieldName.substring(2, 3);
                if (str.toUpperCase().equals(str)) {
                    fieldName = fieldName.substring(2, length);
                }
            }
        }
        return getFieldMethod(prefix, fieldName);
    }

    /**
     * 根据前缀和字段名合并生成属性方法
     *
     * @param prefix    方法头
     * @param fieldName 字段
     * @return 处理好的字段属性方法
     */
    public static String getFieldMethod(String prefix, String fieldName) {
        String method = null;
        int length = fieldName.length();
        // 单字符字段名整体转换为大写，否则只将首字母转换为大写
        if (fieldName.length() == 1) {
            method = prefix + fieldName.toUpperCase();
        } else {
            // Only the first character is upper-cased: fooBar with prefix get gives getFooBar, and
            // the one-character name b gives getB.
            method = prefix + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1, length);
        }
        return method;
    }

    /**
     * 将读取出来Excel的内容进行类型转换，可以根据需求对读取出来的数据做进一步的处理
     * 用户根据用户自定义的类型来转换
     * 如果是boolean的，模板写的true或者false，那么也是按照普通的String类型读取的 备注根据自己需求
     *
     * @param fieldProperty 当前字段属性
     * @param value         读取出来的值
     * @return 类型转换后的值
     */
    public static Object conversionType(FieldProperty fieldProperty, Object value) {
        // Checks run in a fixed order and the first matching type wins; a type that no check
        // accepts gives null.
        String type = fieldProperty.fieldType.getName();
        if (ClassUtils.isBoolean(type)) {
            // Blank cells, meaning null or empty text, become false; otherwise Boolean.valueOf
            // gives true only for "true" in any letter case.
            if (value == null || "".equals(value)) {
                return false;
            }
            return Boolean.valueOf(value.toString());
        }
        if (ClassUtils.isByte(type)) {
            if (value == null || "".equals(value)) {
                return Byte.valueOf("0");
            }
            // Byte and short text must be a whole number within the type's range, or valueOf
            // throws NumberFormatException; blank cells become zero.
            return Byte.valueOf(value.toString());
        }
        if (ClassUtils.isShort(type)) {
            if (value == null || "".equals(value)) {
                return Short.valueOf("0");
            }
            return Short.valueOf(value.toString());
        }
        if (ClassUtils.isIntOrInteger(type)) {
            if (value == null || "".equals(value)) {
                return 0;
            }
            String v = value.toString();
            // Text such as 12.0 keeps only the part before the point, with no rounding: 12.7 gives
            // 12 and -3.9 gives -3.
            if (v.indexOf(DECIMAL_POINT) != -1) {
                // split takes a regex, so the point is escaped; an unescaped dot would match every
                // character.
                v = v.split("\\.")[0];
            }
            return Integer.valueOf(v);
        }
        if (ClassUtils.isLong(type)) {
            if (value == null || "".equals(value)) {
                return 0L;
            }
            // Unlike the int branch, no decimal part is removed, so text such as 5.0 makes
            // Long.valueOf throw NumberFormatException.
            return Long.valueOf(value.toString());
        }
        if (ClassUtils.isFloat(type)) {
            if (value == null || "".equals(value)) {
                return new Float(0);
            }
            // Float and double blanks become zero; other text goes through valueOf, which accepts
            // forms such as 1.5 or 2e3.
            return Float.valueOf(value.toString());
        }
        if (ClassUtils.isDouble(type)) {
            if (value == null || "".equals(value)) {
                return new Double(0);
            }
            return Double.valueOf(value.toString());
        }

        if (ClassUtils.isStringType(type)) {
            if (value == null || "".equals(value)) {
                // String fields return null as null and empty text as empty text.
                return value;
            }
            return String.valueOf(value);
        }

        if (ClassUtils.isDate(type)) {
            if (value == null || "".equals(value)) {
                // A blank date cell gives null, not a default date.
                return null;
            }
            String format = fieldProperty.getDateFormate();
            if (StringUtils.isBlank(format)) {
                format = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);

            Date date = null;
            try {
                // The text must match the pattern from its start, so a date without a time part
                // fails against the default pattern.
                date = dateFormat.parse(String.valueOf(value));
            } catch (ParseException e) {
                // Dates that cannot be parsed raise IllegalArgumentException rather than
                // ExcelException, with the raw value in the message.
                throw new IllegalArgumentException("【" + value + "】转换成date类型失败");
            }
            return date;
        }
        return null;
    }

    public static void main(String[] args) {
        fieldMethodOut("isTest");
        fieldMethodOut("Test");
        fieldMethodOut("bool");
        fieldMethodOut("isisTest");
        fieldMethodOut("ISTest");
        fieldMethodOut("IsisTest");
        fieldMethodOut("b");
    }

    /**
     * 代码片段
     *
     * @param fieldName
     */
    public static void fieldMethodOut(String fieldName) {
        // String.class is passed as the type, so the boolean is-prefix rules appear in the output
        // only if ClassUtils.isBoolean accepts java.lang.String.
        String method = getFieldGetMethod(String.class, fieldName);
        System.out.println(fieldName + " get method:" + method);
        String setmethod = getFieldSetMethod(String.class, fieldName);
        System.out.println(fieldName + " set method:" + setmethod);
    }
}
