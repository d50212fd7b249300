package com.dravivan.odr.referee.enums;

/**
 * 案件关联单位来源
 */
public enum CaseRelationEnum {

    /** 信息同步单位 */
    SYCN_ORG
}
