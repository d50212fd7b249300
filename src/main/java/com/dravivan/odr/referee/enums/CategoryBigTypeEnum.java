package com.dravivan.odr.referee.enums;

/**
 * 材料大类
 */
public enum CategoryBigTypeEnum {

    /** 附件（卷宗材料） */
    ATTACHMENT,
    /** 调解材料 */
    MEDIATION,
    /** 文书 */
    DOCUMENT
}
