package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解结果
 */
@Data
public class MediationSuccessFailReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;
}
