package com.dravivan.odr.document.enums;

/**
 * Stand-in for the platform's document service (not served by any registry): the kinds of people
 * in a case, stored by name.
 */
public enum CaseUserTypeEnum {

    /** 调解员 */
    MEDIATOR,

    /** 书记员 */
    CLERK,

    /** 申请人 */
    APPLICANT,

    /** 申请人代理人 */
    APPLICANT_AGENT,

    /** 被申请人 */
    RESPONDENT,

    /** 被申请人代理人 */
    RESPONDENT_AGENT,

    /** 仲裁员 */
    ARBITRATOR,

    /** 陪审员 */
    LINESMAN,

    /** 立案人员 */
    APPLY_CASE,

    /** 记录员 */
    RECORDER
}
