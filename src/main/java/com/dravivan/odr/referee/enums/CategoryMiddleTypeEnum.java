package com.dravivan.odr.referee.enums;

/**
 * 材料中类
 */
public enum CategoryMiddleTypeEnum {

    /** 文书材料 */
    DOCUMENT_MATERIAL
}
