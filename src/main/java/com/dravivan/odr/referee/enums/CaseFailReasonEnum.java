package com.dravivan.odr.referee.enums;

/**
 * 案件调解失败原因
 */
public enum CaseFailReasonEnum {

    /** 超过调解期限 */
    EXCEED_TERM_FAIL,

    /** 超级管理员置为失败 */
    SUPER_ADMIN_SET_FAIL
}
