/*
 * Returns the id of a record document that was sent; it is filled through setters.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 发送的笔录
 */
@Data
public class MediationRecordSendResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long documentId;
}
