package com.dravivan.odr.referee.enums;

/**
 * 材料大类
 */
public enum CategoryBigTypeEnum {

    /** 附件材料 */
    ATTACHMENT,
    /** 调解材料（卷宗归档） */
    MEDIATION,
    /** 文书 */
    DOCUMENT
}
