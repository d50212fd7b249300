/*
 * Holds a judicial confirmation application: applicants and respondents, request and reason text,
 * the area, court, cause and case type as code-name pairs, send status, and the confirmation list.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 司法确认申请书，未生成时请求事项和事实理由为模板：#pros# 申请人，#reps# 被申请人，#date# 日期，#orgName# 调解机构
 */
@Data
public class JudicialConfirmBookResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long docId;

    private List<CaseProtocolPersonnelResDTO> applicantList;

    private List<CaseProtocolPersonnelResDTO> respondentList;

    /**
     * Default text used until a document exists. It contains three placeholders: #pros#, #reps#
     * and #date#.
     */
    private String requestContent = "请求确认申请人#pros#与被申请人#reps#于#date#达成的调解协议有效。";

    /**
     * This default also uses #orgName#, so whatever fills it must replace four placeholders, not
     * three.
     */
    private String factAndReason = "申请人#pros#与被申请人#reps#的纠纷，经#orgName#主持调解，于#date#达成调解协议。";

    private String areaCode;

    private String areaName;

    private String courtCode;

    private String courtName;

    private String causeCode;

    private String causeName;

    private String caseTypeCode;

    private String caseTypeName;

    private String sendStatus;

    private List<CaseWholeConfirmResDTO> confirmList;
}
