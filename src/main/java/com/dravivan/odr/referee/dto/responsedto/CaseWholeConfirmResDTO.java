/*
 * One confirmer of a document, with the confirming user's id, name and type and the confirmation
 * status and time.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 文书的确认人及其确认状态
 */
@Data
public class CaseWholeConfirmResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long confirmUserId;

    private String confirmUserName;

    private String confirmUserType;

    /** 确认状态，见 DocSignStatusEnum，为空未确认 */
    private String confirm;

    private Date confirmTime;
}
