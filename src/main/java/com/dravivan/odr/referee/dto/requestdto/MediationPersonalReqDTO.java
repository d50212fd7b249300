/*
 * A mediator listed in a meeting record, tied to the case and the record document. The record save
 * request carries a list of these.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 笔录中的调解员
 */
@Data
public class MediationPersonalReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long userId;

    private Long lawCaseId;

    private Long documentId;

    private String name;

    private String caseUserType;
}
