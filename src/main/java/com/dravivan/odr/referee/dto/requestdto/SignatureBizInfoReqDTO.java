/*
 * Serializable holder of the business id, document id and user id tied to one document signature.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 文书签名的业务信息
 */
@Data
public class SignatureBizInfoReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long bizId;

    private Long docId;

    private Long userId;
}
