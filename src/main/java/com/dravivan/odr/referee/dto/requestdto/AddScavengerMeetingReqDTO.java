/*
 * Serializable request to create a meeting with litigants, one mediator, attachments and an SMS
 * switch; it shares most fields with the other meeting-room create requests.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 新增扫码会议
 */
@Data
public class AddScavengerMeetingReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    /** 会议类型 */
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

    /**
     * Separate from mediationMeetingType and orderType; the three are independent Strings with no
     * check tying them together.
     */
    private String meetingType;

    /** 预约方式 */
    private String orderType;

    /** 案件id */
    private Long caseId;

    /** 简述 */
    private String sketch;

    /** 参会人员（可变列表，调解员会加在其后） */
    private List<MediationMeetingUseReqDTO> litigantList;

    /** 调解员 */
    private MediationMeetingUseReqDTO mediator;

    /** 会议材料 */
    private List<AttachFilesReqDTO> attachFilesList;

    /** 短信：0 发送，其余（含空）不发送 */
    private Integer smsOff;
}
