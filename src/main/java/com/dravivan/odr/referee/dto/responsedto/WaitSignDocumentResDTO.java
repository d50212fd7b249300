/*
 * Per-case summary of the documents a user must still sign and those only to view. It carries case
 * number, dispute type and party names.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 一个案件中用户待签署的文书
 */
@Data
public class WaitSignDocumentResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private String caseNo;

    private String disputeType;

    private String applicantNames;

    private String respondentNames;

    /**
     * Pending documents carried as text; the count fields are set separately, not derived from
     * these strings.
     */
    private String waitConfirmDocIds;

    private String waitConfirmDocTypes;

    private String waitConfirmDocNames;

    private Integer waitConfirmDocCount;

    private String viewDocIds;

    private String viewDocNames;

    private Integer viewDocCount;
}
