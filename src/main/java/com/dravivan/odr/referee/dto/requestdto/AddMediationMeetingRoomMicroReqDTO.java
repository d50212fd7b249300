/*
 * Serializable request to create or edit a meeting room with its litigants, mediators and agents;
 * AddMeetingMsgReqDTO.convert copies its parentId and createUser into a follow-up message.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 新增微庭审会议室
 */
@Data
public class AddMediationMeetingRoomMicroReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mediationMeetingRoomName;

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

    /** 第三方案件id */
    private String thirdCaseId;

    /** 第几次开庭 */
    private Integer scheduleId;

    /** 法庭代码 */
    private String courtRoomCode;

    /** 所属调解室 */
    private Long mediationRoomId;

    /** 修改时的会议 id */
    private Long meetingId;

    /**
     * All three participant lists use the same element type, so the list an entry sits in is what
     * separates litigants, mediators and agents here.
     */
    private List<MediationMeetingUserInfoReqDTO> litigantList;

    private List<MediationMeetingUserInfoReqDTO> mediatorList;

    /** 代理人，agentUserTempId 指向所代理的当事人 */
    private List<MediationMeetingUserInfoReqDTO> agentList;
}
