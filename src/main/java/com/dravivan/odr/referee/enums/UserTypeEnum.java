package com.dravivan.odr.referee.enums;

/**
 * 用户类型
 */
public enum UserTypeEnum {

    /** 自然人 */
    NATURAL_PERSON,

    /** 法人 */
    JURIDICAL_PERSON,

    /** 非法人组织 */
    UNINCORPORATED_ORGANIZATION
}
