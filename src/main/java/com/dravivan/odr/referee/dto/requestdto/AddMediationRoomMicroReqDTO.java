/*
 * Serializable request to set up a room for a case, carrying case, organization and cause
 * identity, with mediators and parties as MediationMeetingUseReqDTO lists.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 创建调解室（案件空间）：调解员、当事人（含代理人）与聊天房间
 */
@Data
public class AddMediationRoomMicroReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 调解室名称 */
    private String mediationRoomName;

    private Long orgId;

    private String orgName;

    /** 案由代码 */
    private String causeCode;

    private String causeName;

    /** 第三方案件 id（案件代码） */
    private String thirdCaseId;

    /** 案件 id */
    private Long caseId;

    /** 是否需要实名，1 需要 */
    private Integer authFlag;

    /** 预约时间 */
    private Date orderTime;

    /** 扩展属性 JSON */
    private String expandAttribute;

    private String createUser;

    /** 创建人，为群聊主持人 */
    private Long creatorId;

    /**
     * Both lists use MediationMeetingUseReqDTO, a different type from the
     * MediationMeetingUserInfoReqDTO used by the meeting requests, so entries cannot be passed
     * between them directly.
     */
    private List<MediationMeetingUseReqDTO> mediatorList;

    /** 当事人，各带代理人 */
    private List<MediationMeetingUseReqDTO> userList;
}
