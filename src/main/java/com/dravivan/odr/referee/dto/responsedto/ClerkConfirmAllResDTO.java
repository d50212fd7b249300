/*
 * Confirmation record for a document within a case. It holds the record, case and document ids,
 * the document type, the confirming user and status, that user's agent, and a second
 * confirming-user id and name pair with the confirmation time.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;
import java.util.Date;

/**
 * 文书的确认记录
 */
@Data
public class ClerkConfirmAllResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long lawCaseId;

    private Long documentId;

    private String documentType;

    /** 确认人ID */
    private Long userId;

    /** 确认人 */
    private String userName;

    private String confirmUserType;

    /** 确认状态，见 DocSignStatusEnum */
    private String confirm;

    /** 确认人的代理人 */
    private Long agentId;

    private String agentName;

    private String agentType;


    private Long confirmUserId;

    private String confirmUserName;

    private Date confirmTime;}
