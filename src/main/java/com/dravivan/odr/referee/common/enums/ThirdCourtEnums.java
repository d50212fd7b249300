package com.dravivan.odr.referee.common.enums;

/**
 * 人民法院调解平台对应关系的业务类型
 */
public enum ThirdCourtEnums {

    /** 机构 */
    ORGANIZATION_TYPE,

    /** 调解员 */
    MEDIATOR_TYPR,

    /** 案件 */
    CASE_TYPE
}
