package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 文书的一条确认记录
 */
@Data
public class ClerkConfirmAllResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long lawCaseId;

    private Long documentId;

    private String documentType;

    private Long confirmUserId;

    private String confirmUserName;

    private String confirmUserType;

    private String confirm;

    private Date confirmTime;

    private Long agentId;

    private String agentName;

    private String agentType;
}
