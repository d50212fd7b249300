/*
 * Request to return a dossier, with the failure reason and the reviewer's name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 卷宗退回
 */
@Data
public class DossierAuditFailReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String userName;

    private String failReason;
}
