package com.dravivan.odr.referee.enums;

/**
 * 案件审批情况，存于 law_case.approval_situation
 */
public enum ApprovalSituationEnum {

    /** 登记已提交审批 */
    REGISTRATION_SUBMIT_APPROVAL,
    /** 调解成功已提交审批 */
    SUCCESS_SUBMIT_APPROVAL,
    /** 调解失败已提交审批 */
    FAIL_SUBMIT_APPROVAL,
    /** 审批通过 */
    APPROVAL_ADOPT,
    /** 审批驳回 */
    APPROVAL_REJECT
}
