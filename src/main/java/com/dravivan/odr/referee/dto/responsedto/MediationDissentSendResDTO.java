/*
 * Returns the id of an objection document that was sent.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 发送的异议书
 */
@Data
public class MediationDissentSendResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long documentId;
}
