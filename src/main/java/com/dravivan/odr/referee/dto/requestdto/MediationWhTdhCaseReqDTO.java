/*
 * A case pushed in from a third party and keyed by that party's own case id. It carries dispute
 * type and code, the receiving organization and its area, origin, audit names, the people in the
 * case with their agents, and a batch of case files.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 第三方推送的案件
 */
@Data
public class MediationWhTdhCaseReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 第三方案件ID */
    private String citeCaseId;

    private String disputeType;

    private String disputeTypeCode;

    private Long orgId;

    private String orgName;

    private String orgAreaCode;

    private String origin;

    private String createUser;

    private String updateUser;

    private List<MediationWhTdhCaseUserReqDTO> personnelList;

    /** 案件材料 */
    private BatchFilesReqDTO batchFilesReqDTO;
}
