/*
 * Carries a no-objection mediation scheme. The one-argument constructor copies the id, number,
 * send status, party lists, confirmations and helpers from a ProtocolBookResDTO; a null book
 * throws NullPointerException.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 无异议调解方案，未填写时为模板：#pros# 申请人，#reps# 被申请人，#type# 纠纷类型
 */
@Data
@NoArgsConstructor
public class MediationSchemeResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long protocolId;

    private String caseNo;

    private String sendStatus;

    private List<CaseProtocolPersonnelResDTO> applicantList;

    private List<CaseProtocolPersonnelResDTO> respondentList;

    private List<CaseWholeConfirmResDTO> confirmList;

    private List<MediatorHelpPersonResDTO> mediatorHelpPersonList;

    /**
     * The default text keeps #pros#, #reps# and #type#. The constructor copies neither content nor
     * extendJson from the book, so this template remains until a setter replaces it.
     */
    private String mediationScheme = "#pros#与#reps##type#纠纷一案，经调解，提出如下无异议调解方案：";

    public MediationSchemeResDTO(ProtocolBookResDTO book) {
        this.protocolId = book.getProtocolId();
        this.caseNo = book.getCaseNo();
        this.sendStatus = book.getSendStatus();
        this.applicantList = book.getApplicantList();
        this.respondentList = book.getRespondentList();
        this.confirmList = book.getConfirmList();
        this.mediatorHelpPersonList = book.getMediatorHelpPersonList();
    }
}
