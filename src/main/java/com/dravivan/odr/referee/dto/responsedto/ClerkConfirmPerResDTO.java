/*
 * One person's confirmation of a document: record, case and document ids, document type,
 * confirming user, confirmer type, status, user type and confirmation time. Unlike
 * ClerkConfirmAllResDTO it has no agent fields.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;
import java.util.Date;

/**
 * 个人的文书确认状态
 */
@Data
public class ClerkConfirmPerResDTO implements Serializable {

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


    private String userType;

    private Date confirmTime;}
