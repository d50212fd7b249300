/*
 * Request updating a case's dispute details: the dispute type, the administrative-management item,
 * subject and act, and where the dispute happened at district and street level. Each category is
 * held as a code and name pair, so both halves travel together.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 修改纠纷信息
 */
@Data
public class EditCaseDisputeReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long caseId;

    /** 纠纷类型 */
    private String disputeType;

    /** 纠纷类型编码 */
    private String disputeTypeCode;

    /** 行政管理具体事项编码 */
    private String istrativeManageSpecificCode;

    /** 行政管理具体事项 */
    private String istrativeManageSpecificName;

    /** 行政管理主体编码 */
    private String istrativeManageSubjectCode;

    /** 行政管理主体 */
    private String istrativeManageSubjectName;

    /** 行政行为编码 */
    private String istrativeActCode;

    /** 行政行为 */
    private String istrativeActName;

    /** 纠纷发生地区县编码 */
    private String areaCode;

    /**
     * Display name paired with areaCode.
     */
    private String areaName;

    /** 纠纷发生地街道编码 */
    private String streetCode;

    /**
     * Display name paired with streetCode.
     */
    private String streetName;
}
