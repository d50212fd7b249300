package com.dravivan.odr.referee.enums;

/**
 * 进展、附件所属主体的类型
 */
public enum SubjectTypeEnum {

    /** 案件 */
    LAW_CASE_TYPE,
    /** 卷宗 */
    DOSSIER_TYPE,
    /** 卷宗文书 */
    DOSSIER_WORD
}
