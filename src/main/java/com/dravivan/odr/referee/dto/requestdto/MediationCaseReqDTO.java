/*
 * Input for creating a case, or for editing a draft when id is set. It carries the case number,
 * dispute type, handling organisation and mediator, creator and origin, the parties list, flags
 * for pre-registration and for transfer to the four-in-one platform, an optional petition agent,
 * and the dispute description.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 新增案件
 */
@Data
public class MediationCaseReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String caseNo;

    private String disputeType;

    private String disputeTypeCode;

    private Long orgId;

    private String orgName;

    private String orgAreaCode;

    private Long mediatorId;

    private String mediatorName;

    private Long creatorId;

    private String creatorType;

    private String origin;

    private String createUser;

    private String updateUser;

    /**
     * Each entry is one party to the case.
     */
    private List<MediationCaseUserReqDTO> personnelList;

    /** 草稿案件ID，编辑时传 */
    private Long id;
    /** 是否预登记案件 */
    private Boolean preRegisterCase;

    /** 信访代理人 */
    private PetitionAgentReqDTO petitionAgentReqDTO;

    /** 是否转四心合一平台的案件 */
    private Boolean fourHeartCase;

    /** 纠纷描述 */
    private String disputeContent;
}
