/*
 * Serializable snapshot of a case: identifiers, dispute type, status and progress, handling
 * organization and mediator, location codes with names, creation time and the SMS setting.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 案件基础信息
 */
@Data
public class MediationCaseBaseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String caseNo;

    /** 案件来源 */
    private String origin;

    private String disputeType;

    private String disputeTypeCode;

    private String lawCaseStatus;

    private String caseProgress;

    /**
     * Ids and their display names (organization, mediator, area, street) are separate fields set
     * independently, so nothing here keeps them in step.
     */
    private Long orgId;

    private String orgName;

    private Long mediatorId;

    private String mediatorName;

    /** 纠纷发生地区县编码 */
    private String areaCode;

    private String areaName;

    /** 纠纷发生地街道编码 */
    private String streetCode;

    private String streetName;

    private Date createTime;

    /** 短信发送，见 SendSMSTypeEnum */
    private Integer smsOff;
}
