package com.dravivan.odr.referee.enums;

/**
 * 进展内容的字典键，内容取自字典
 */
public enum ProgressContextEnum {

    /** 案件导入成功 */
    CASE_IMPORT_SUCESS,
    /** 导入案件调解成功 */
    CASE_IMPORT_STATUS_SUCCESS,
    /** 导入案件调解失败 */
    CASE_IMPORT_STATUS_FAIL,
    /** 卷宗审核通过 */
    DOSSIER_PASS,
    /** 卷宗审核不通过 */
    DOSSIER_FAIL,
    /** 卷宗归档 */
    DOSSIER_PIGEONHOLE
}
