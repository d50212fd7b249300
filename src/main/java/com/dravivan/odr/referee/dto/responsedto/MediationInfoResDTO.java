/*
 * Carries the detail view of one mediation case: ids and status, dispute classification, handling
 * organization and mediator, region, the parties grouped by role, the applicant's agent, the
 * viewer's role in the case, a QR image and the parties read from an indictment. Lombok @Data
 * supplies accessors, equals, hashCode and toString. Because a constructor is declared by hand,
 * @NoArgsConstructor is what still allows an empty instance to be filled through setters.
 */
package com.dravivan.odr.referee.dto.responsedto;

import com.dravivan.odr.user.api.dto.IndictmentResDTO;
import com.dravivan.odr.user.api.dto.IndictmentPartysDTO;
import com.dravivan.odr.referee.dto.PetitionAgentDTO;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 案件详情
 */
@Data
@NoArgsConstructor
public class MediationInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String caseNo;

    private String lawCaseStatus;

    private String caseProgress;

    private String disputeType;

    private String disputeTypeCode;

    /** 纠纷类别，各级字典编码逗号相接 */
    private String eventTypeId;

    private Long orgId;

    private String orgName;

    private Long mediatorId;

    private String mediatorName;

    private String areaCode;

    private String areaName;

    private Date createTime;

    private List<MediationCasePersonnelDTO> applicants;

    private List<MediationCasePersonnelDTO> respondents;

    private List<MediationActualResDTO> mediators;

    /** 申请人代理人 */
    private PetitionAgentDTO petitionAgentUser;

    private List<MediationCasePersonnelDTO> thirdPersons;

    /** 查看人在案件中的类型 */
    private String currentCaseUserType;

    /** 已走过的流程，见 CaseProgressUtil */
    private ArrayList<String> progress;

    /** 二维码图片（data URL） */
    private String qrCode;

    /** 起诉状识别出的当事人 */
    private List<IndictmentPartysDTO> indictmentPartys;

    public MediationInfoResDTO(IndictmentResDTO indictment) {
        // Only indictmentPartys is set and every other field stays null; a null indictment throws
        // NullPointerException on this line.
        this.indictmentPartys = indictment.getPartysDTOs();
    }

    /** 信息同步机构 */
    private List<MediationInfoSyncOrgsResDTO> syncOrgInfos;
}
