/*
 * One user's confirmation of one document. It records which document, who confirmed it (id, name
 * and type), the DocSignStatusEnum name, which is null while unconfirmed, and when the record was
 * last updated.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 签字确认信息
 */
@Data
public class SignatureConfirmInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long documentId;

    private String documentType;

    private Long confirmUserId;

    private String confirmUserName;

    private String confirmUserType;

    /** 确认状态，见 DocSignStatusEnum，为空未确认 */
    private String confirm;

    /** 最后更新（确认）时间 */
    private Date confirmTime;
}
