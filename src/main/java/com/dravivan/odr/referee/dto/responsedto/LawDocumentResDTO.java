/*
 * Holds a document's basic facts: its id, name and type, and the meeting and case it belongs to.
 * The all-args constructor takes them in that order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文书基本信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LawDocumentResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String docName;

    private String documentType;

    private Long meetingId;

    private Long lawCaseId;
}
