package com.solvodor.constant;

/**
 * Class常量
 *
 */
public class ClassConsts {

    /**
     * orderByClause
     */
    public static final String ORDER_BY_CLAUSE = "orderByClause";

    /**
     * DISTINCT
     */
    public static final String DISTINCT = "distinct";

    /**
     * oredCriteria
     */
    public static final String ORED_CRITERIA = "oredCriteria";

    /**
     * Serial serialVersionUID
     */
    public static final String SERIAL_VERSION_ID = "serialVersionUID";

}
