/*
 * Serializable request to create a meeting room for a case, with a litigant list and single
 * mediator and clerk entries rather than lists.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 新增调解会议室
 */
@Data
public class AddMediationMeetingRoomReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Room name and type are free Strings; nothing here checks them against known values.
     */
    private String mediationMeetingRoomName;

    /** 会议类型，空为调解会议 */
    private String mediationMeetingType;

    private String createUser;

    private String updateUser;

    /** 创建人id */
    private Long creatorId;

    /** 是否需要实名 */
    private Integer authFlag;

    /** 是否允许呼叫 */
    private Integer callFlag;

    /** 案由代码 */
    private String causeCode;

    /** 案由 */
    private String causeName;

    private Long orgId;

    private String orgName;

    /** 预约时间，空为立即开始 */
    private Date orderTime;

    /** 上级会议室id */
    private Long parentId;

    private String remark;

    /** 扩展属性 JSON */
    private String expandAttribute;

    /** 案件id */
    private Long caseId;

    /** 当事人 */
    private List<MediationMeetingUserInfoReqDTO> litigantList;

    /**
     * A single object, unlike the mediator list in AddMediationMeetingRoomMicroReqDTO; it stays
     * null unless set.
     */
    private MediationMeetingUserInfoReqDTO mediator;

    /** 书记员，可空 */
    private MediationMeetingUserInfoReqDTO clerk;
}
