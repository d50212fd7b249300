/*
 * Link between a case and a related organisation, also carrying the case number and the
 * organisation's phone used for SMS.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件关联单位
 */
@Data
public class LawCaseRelationReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long lawCaseId;

    /** 案号（短信用） */
    private String caseNo;

    /** 单位ID */
    private Long orgId;

    /** 单位名称 */
    private String orgName;

    /** 单位类型 */
    private String orgType;

    /** 单位联系电话（短信用） */
    private String phone;
}
