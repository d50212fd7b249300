package com.dravivan.odr.document.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's document service (not served by any registry): a confirmation of a
 * document (SIGN_YES when signed).
 */
@Data
public class DocWholeConfirmResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long objectId;

    private String docType;

    private String confirm;
}
