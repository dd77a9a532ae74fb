/*
 * Runtime field annotation holding a regular expression for the field.
 */
package com.solvodor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No default is given, so each use must supply regular.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Regular {
    /**
     * 正则表达式
     */
    String regular();
}
