package com.dravivan.odr.referee.enums;

/**
 * 文书签字确认状态
 */
public enum DocSignStatusEnum {

    /** 已同意并确认 */
    SIGN_YES,
    /** 已拒绝 */
    SIGN_NO,
    /** 代理人已同意并确认 */
    SIGN_YES_AGENT,
    /** 代理人已拒绝 */
    SIGN_NO_AGENT
}
