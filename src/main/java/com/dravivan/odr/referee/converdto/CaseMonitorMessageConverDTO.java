/*
 * Builds one monitor message from one dispute-type early-warning record, a case status label and a
 * phone number. Status code, case count and time frame come straight from the record. The dispute
 * type name depends on how many comma-separated codes the record holds. The counter starts at
 * zero.
 */
package com.dravivan.odr.referee.converdto;

import com.dravivan.odr.referee.dto.responsedto.CaseMonitorMessageResDTO;
import com.dravivan.odr.user.api.dto.responsedto.DisputeTypeEarlyWarningMonitorInfoResDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * CaseMonitorMessage 转换类
 *
 */
@Data
public class CaseMonitorMessageConverDTO implements Serializable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Prefix for the display name when one record covers several dispute types; the number of
     * types is appended to it.
     */
    private static final String DISPUTENAME = "纠纷类型";

    /**
     * 转换CaseMonitorMessageResDTO
     *
     * @param caseStatus
     * @param timeFrameResDTO
     * @param phone
     * @return CaseMonitorMessageResDTO
     */
    public CaseMonitorMessageResDTO converCaseMonitorMessageResDTO(String caseStatus,
                                                                   DisputeTypeEarlyWarningMonitorInfoResDTO timeFrameResDTO, String phone) {
        CaseMonitorMessageResDTO caseMonitorMessageResDTO = new CaseMonitorMessageResDTO();
        // The status code comes from the record, while the caseStatus parameter is stored
        // separately as the status name.
        caseMonitorMessageResDTO.setCaseStatus(timeFrameResDTO.getCaseStatusCode());
        caseMonitorMessageResDTO.setCount(timeFrameResDTO.getCaseNumber());
        caseMonitorMessageResDTO.setTimeFrameName(timeFrameResDTO.getTimeFrameName());
        String disputeType = timeFrameResDTO.getDisputeTypeCode();
        // A null dispute type code throws NullPointerException here. An empty code splits to one
        // element, so it takes the single-type branch.
        String[] disputeTypeArry = disputeType.split(",");
        // Example: the code "A,B,C" splits into 3 parts, so the name becomes the prefix followed
        // by "3". The code "A" gives 1 part, so the record's own name is used. In both branches
        // the code string is stored unchanged.
        if (disputeTypeArry.length > 1) {
            caseMonitorMessageResDTO.setDisputeType(timeFrameResDTO.getDisputeTypeCode());
            caseMonitorMessageResDTO.setDisputeTypeName(DISPUTENAME + disputeTypeArry.length);
        } else {
            caseMonitorMessageResDTO.setDisputeType(timeFrameResDTO.getDisputeTypeCode());
            caseMonitorMessageResDTO.setDisputeTypeName(timeFrameResDTO.getDisputeTypeName());
        }
        caseMonitorMessageResDTO.setMobilePhone(phone);
        // The counter always starts at 0; this method never raises it.
        caseMonitorMessageResDTO.setNum(0);
        caseMonitorMessageResDTO.setCaseStatusName(caseStatus);
        return caseMonitorMessageResDTO;
    }
}
