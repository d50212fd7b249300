/*
 * Batch request assigning cases to organisations under one operator. Each list element carries its
 * own case and organisation, so different cases can go to different organisations. The element
 * type lives in the responsedto package even though it is used here as request input.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.dto.responsedto.BatchCaseIdAndOrdIdReqDTO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 批量分配机构
 */
@Data
public class BatchDistributionReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件与机构 */
    private List<BatchCaseIdAndOrdIdReqDTO> caseIdAndOrgId;

    /** 操作人ID */
    private Long userId;

    /** 操作人 */
    private String userName;
}
