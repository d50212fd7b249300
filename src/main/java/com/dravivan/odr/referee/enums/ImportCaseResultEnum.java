package com.dravivan.odr.referee.enums;

/**
 * 导入案件的调解结果，导入时未结的案件两者都不是
 */
public enum ImportCaseResultEnum {

    /** 调解成功 */
    CASE_SUCESS,
    /** 调解失败 */
    CASE_FAIL
}
