/*
 * Returns the current user's promise letter for a case: document and case ids, name, content, send
 * status, and the user's confirmation and the name given when confirming.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 当前用户的承诺书
 */
@Data
public class MediationPromiseGetResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long documentId;

    private Long lawCaseId;

    private String docName;

    private String content;

    private String sendStatus;

    private String confirm;

    private String confirmName;
}
