package com.dravivan.odr.referee.enums;

/**
 * 案件进度，存于 law_case.case_progress
 */
public enum CaseProgressEnum {

    /** 申请 */
    APPLY,
    /** 待受理、待分配 */
    WAIT,
    /** 调解中 */
    START,
    /** 调解成功 */
    SUCCESS,
    /** 调解失败 */
    FAIL,
    /** 已转移 */
    TRANSFER,
    /** 已撤回 */
    RETRACT,
    /** 不予受理 */
    REFUSE,
    /** 已转四心平台 */
    TOFOURHEART
}
