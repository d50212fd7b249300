package com.dravivan.odr.referee.enums;

/**
 * 会议成员类型
 */
public enum MeetingUserTypeEnum {

    /** 调解员 */
    MEDIATOR,

    /** 申请人 */
    APPLICANT,

    /** 被申请人 */
    RESPONDENT,

    /** 申请人代理人 */
    APPLICANT_AGENT,

    /** 被申请人代理人 */
    RESPONDENT_AGENT,

    /** 当事人 */
    LITIGANT,

    /** 其他 */
    OTHER
}
