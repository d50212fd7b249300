package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.ApplicationApprovalReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ApprovalCaseReqDTO;

/**
 * 案件审核与结案
 */
public interface ApprovalCaseApi {

    /** 结案审核 */
    DubboResult approvalCase(ApprovalCaseReqDTO approvalCaseReqDTO);

    /** 申请结案审核 */
    DubboResult applicationApprovalCase(ApplicationApprovalReqDTO reqDTO);

    /** 预登记案件审核 */
    DubboResult approvalPreRegistrationCase(ApprovalCaseReqDTO reqDto);
}
