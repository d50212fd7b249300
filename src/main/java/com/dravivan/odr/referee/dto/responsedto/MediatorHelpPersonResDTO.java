/*
 * Describes a person assisting in mediation: a string user id, name, phone, and whether the person
 * has been selected into the document. The all-args constructor follows the same order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 调解协助人员
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MediatorHelpPersonResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    private String userName;

    private String phone;

    /** 是否已选入文书 */
    private Boolean checkStatus;
}
