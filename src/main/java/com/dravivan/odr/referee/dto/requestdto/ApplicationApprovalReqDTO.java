package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * 机构审批申请
 */
@Data
public class ApplicationApprovalReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private CaseStatusEnum caseStatus;
}
