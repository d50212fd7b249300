package com.dravivan.odr.referee.common.enums;

/**
 * 当事人类型
 */
public enum UserTypeEnum {

    /** 法人 */
    CORPORATION,

    /** 非法人组织 */
    UNINCORPORATED
}
