/*
 * Query key for one user's dissent in one case: the user id paired with the case id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 查询当前用户的异议书
 */
@Data
public class MediationDissentGetReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private Long lawCaseId;
}
