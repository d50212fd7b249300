/*
 * Describes an approved dossier for a case: its identity, dispute type, organization, mediators,
 * agreement number, audit time and materials. The materials are declared as an ArrayList of
 * LawAttachmentResDTO, so the setter takes that concrete type.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import lombok.Data;

/**
 * 审核通过的卷宗
 */
@Data
public class GetSuccessDossierByCaseNoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lawCaseId;

    private String caseNo;

    /** 卷宗名称 */
    private String lawCaseDossierName;

    private String disputeType;

    private String orgName;

    private String mediatorsName;

    /** 协议书编号 */
    private String agreementNumber;

    /** 审核时间 */
    private Date auditorTime;

    /** 卷宗材料 */
    private ArrayList<LawAttachmentResDTO> dossierAttachmentResDTO;
}
