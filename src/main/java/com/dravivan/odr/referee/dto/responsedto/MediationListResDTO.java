/*
 * Holds one row of the case list: summary fields, parties by role, mediators, the applicant's
 * agent, flags for withdrawal and import, progress, the reason for refusal and a QR image.
 */
package com.dravivan.odr.referee.dto.responsedto;

import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 案件列表项
 */
@Data
public class MediationListResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String caseNo;

    private String lawCaseStatus;

    private String disputeType;

    private String areaCode;

    private String orgName;

    private Date createTime;

    private Date updateTime;

    private List<MediationCasePersonnelDTO> applicants;

    private List<MediationCasePersonnelDTO> respondents;

    private List<MediationActualResDTO> mediators;

    /**
     * The agent is flattened here to an id and a name, whereas MediationInfoResDTO carries a whole
     * PetitionAgentDTO.
     */
    private Long petitionAgentUserId;

    private String petitionAgentUserName;

    /** 能否撤回 */
    private Boolean allowCancel;

    /** 已走过的流程 */
    private ArrayList<String> progress;

    /** 不予受理的原因 */
    private String statusInfo;

    private String qrCode;

    /** 能否导入心连心平台 */
    private Boolean ableToHeart;
}
