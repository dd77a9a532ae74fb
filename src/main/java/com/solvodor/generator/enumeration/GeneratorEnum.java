package com.solvodor.generator.enumeration;

/**
 * 功能描述：生成器类型
 */
public enum  GeneratorEnum {

    /**
     * MyBatis Generator
     */
    MYBATIS_GENERATOR
}
