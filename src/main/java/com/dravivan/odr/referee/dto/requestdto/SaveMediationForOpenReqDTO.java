/*
 * Payload pushing a closed case to the court mediation platform. It holds this platform's case id,
 * a court code, the mediation summary, parties and records, the platform's mediator and
 * organization ids as Integers, and the agreement file's name and URL.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 人民法院调解平台：推送已结案件
 */
@Data
public class SaveMediationForOpenReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 本平台的案件（会议室）id */
    private Long caseId;

    /** 法院编码 */
    private Integer courtCode;

    private ThirtMediationReqDTO mediation;

    private List<ThirdPartysReqDTO> partys;

    private List<ThirtRecordsReqDTO> records;

    /** 平台中的调解员id */
    private Integer mediatorId;

    /** 平台中的机构id */
    private Integer organizationId;

    /** 调解协议书 */
    private String mediationStatementName;

    private String mediationStatementUrl;
}
