/*
 * Pairs an undisputed mediation scheme with the joint commitment letter; either part is null until
 * set.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 无异议调解方案及共同承诺书
 */
@Data
public class UnanimityMediationSchemeResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private MediationSchemeResDTO mediationSchemeRes;

    private PromiseResDTO promiseRes;
}
