/*
 * Case-list query from a caller, holding who is asking and in which role, organization, mediator
 * and area filters, progress and approval filters, and paging. convertMediationListDTO builds the
 * lower-level list condition from it, taking progress and status from its arguments rather than
 * from its own fields.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.dto.MediationListDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import java.io.Serializable;
import java.util.List;
import java.util.Collections;

import lombok.Data;

/**
 * 案件列表查询
 */
@Data
public class MediationListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 查询人ID */
    private Long userId;

    private Long orgId;

    private Long mediatorId;

    private String orgAreaCode;

    private List<CaseProgressEnum> caseProgress;

    /** 查询人角色 */
    private String roleType;

    /** 预登记审批 */
    private List<String> preRegistrationApproval;

    private String creatorType;

    /** 数据状态名，见 StatusEnum */
    private String status;

    private Integer pageIndex;

    private Integer pageSize;

    /**
     * 转为列表查询条件
     */
    public MediationListDTO convertMediationListDTO(String caseProgress, Integer status) {
        // Only user, organization, mediator, area and paging fields are carried over. Role,
        // approval, creator type and the String status field are not set on the result.
        MediationListDTO listDTO = new MediationListDTO();
        listDTO.setUserId(userId);
        listDTO.setOrgId(orgId);
        listDTO.setMediatorId(mediatorId);
        listDTO.setOrgAreaCode(orgAreaCode);
        // Uses the String argument. The caseProgress enum list field of this object is not read.
        listDTO.setCaseProgress(caseProgress);
        // A null status gives a null list, so no status condition is set. For example, status 2
        // becomes the immutable one-element list [2].
        listDTO.setStatus(status == null ? null : Collections.singletonList(status));
        listDTO.setPageIndex(pageIndex);
        listDTO.setPageSize(pageSize);
        return listDTO;
    }
}
