/*
 * A mediation helper chosen for a document. Unlike most requests here, its user id is a String.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 文书选用的调解协助人员
 */
@Data
public class MediatorHelpPersonReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    private String userName;

    private String phone;
}
