/*
 * Carries a dispute for an outbound push, made up of the case number, dispute type, area id,
 * parties and progress texts. The static packAliDisputePush assembles it from a case, its already
 * converted parties and its progress entries.
 */
package com.dravivan.odr.referee.domain.thirdparty.ali.request;

import com.dravivan.odr.referee.domain.entity.LawProgress;
import com.dravivan.odr.referee.dto.MediationCaseBaseDTO;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * 推送阿里的纠纷
 */
@Data
public class DisputeToAliRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 纠纷编号 */
    private String disputeCode;

    /** 纠纷状态 */
    private String status;

    /** 第三方地区ID */
    private Integer oid;

    private String caseNo;

    private String disputeType;

    private List<DisputeToAliPersonRequestDTO> person;

    /** 进展内容，先后顺序 */
    private List<String> progress;

    /** 由案件、当事人、进展与地区ID组成推送内容，纠纷编号为案件ID */
    public static DisputeToAliRequestDTO packAliDisputePush(MediationCaseBaseDTO cases,
            List<DisputeToAliPersonRequestDTO> person, List<LawProgress> progressList, int oid) {
        DisputeToAliRequestDTO dto = new DisputeToAliRequestDTO();
        // The case id is turned into text, so for example id 1024 gives a disputeCode of "1024".
        dto.setDisputeCode(String.valueOf(cases.getId()));
        // packAliDisputePush never sets status, so it stays null unless a caller sets it
        // afterward.
        dto.setOid(oid);
        dto.setCaseNo(cases.getCaseNo());
        dto.setDisputeType(cases.getDisputeType());
        dto.setPerson(person);
        // Only each entry's progressContent is kept, in the order of progressList, so callers must
        // pass entries already sorted. Entries with null content become null elements in the list.
        dto.setProgress(progressList.stream().map(LawProgress::getProgressContent).collect(Collectors.toList()));
        return dto;
    }
}
