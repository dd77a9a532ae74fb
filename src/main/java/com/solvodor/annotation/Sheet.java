/*
 * Runtime annotation placed on a type to give a sheet name.
 */
package com.solvodor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Targets types only, unlike the field-level annotations.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Sheet {
    String name();//表名，存在多个表时需指定表名取值
}
