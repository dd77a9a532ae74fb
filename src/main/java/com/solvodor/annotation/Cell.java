/*
 * Runtime field annotation whose required index ties a field to a column, with optional width,
 * height, title and empty flag.
 */
package com.solvodor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention keeps these values readable by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Cell {
    int index();//列号，与字段一一对应

    int width() default 0;//单元格宽度

    int height() default 0;//单元格高度

    String title() default "";//名称


    /**
     * 是否为空字符串
     */
    boolean empty() default true;
}
