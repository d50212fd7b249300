package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 文书中一个确认人的确认记录
 */
@Data
public class ClerkConfirmPerResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long lawCaseId;

    private Long documentId;

    private String documentType;

    private Long userId;

    private String userName;

    private String userType;

    private String confirm;

    private Date confirmTime;
}
