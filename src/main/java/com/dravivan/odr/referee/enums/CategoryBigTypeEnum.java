package com.dravivan.odr.referee.enums;

/**
 * 材料大类
 */
public enum CategoryBigTypeEnum {

    /** 调解材料 */
    MEDIATION
}
