/*
 * Maps a mediation_meeting_room row, one hearing session with its audio/video room, organization,
 * schedule, lifecycle status and links to a case. Sessions of the same case share parentId, and
 * scheduleId counts which session this one is. Most columns are plain data. The static convert
 * method projects nine of them, from id through mediationStatus, into
 * MediationMeetingRoomInfoResDTO.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomInfoResDTO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 会场（一次庭审）
 */
@Data
@Table(name = "mediation_meeting_room")
public class MediationMeetingRoom implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is generated by the database through the JDBC generator. Other entities whose
     * comments call their field a session id refer to this value, such as
     * MediationMeetingUser.mediationMeetingId, QuestionAnswer.mediationId and
     * UserOperationLog.meetingId.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 所属主会场 id，同一案件的各次庭审相同 */
    @Column(name = "parent_id")
    private Long parentId;

    @Column(name = "name")
    private String name;

    /** 音视频房间号 */
    @Column(name = "room_id")
    private String roomId;

    /** 法院（机构） */
    @Column(name = "org_id")
    private Long orgId;

    /**
     * orgName is stored beside orgId, so reading it does not require a lookup of the organization.
     */
    @Column(name = "org_name")
    private String orgName;

    /** 上级机构 id：1 馆室，2 会场，其余为法院 */
    @Column(name = "org_parent_id")
    private Long orgParentId;

    @Column(name = "cause_name")
    private String causeName;

    /** 案件类型名称（如 民事一审）或代码（如 MSYS） */
    @Column(name = "case_type")
    private String caseType;

    /** 内网案件 id，空为外网（平台）案件 */
    @Column(name = "third_case_id")
    private String thirdCaseId;

    /**
     * MediationMeetingUser rows keep an inviteCode column of their own, separate from this one.
     */
    @Column(name = "invite_code")
    private String inviteCode;

    /** 第几次开庭 */
    @Column(name = "schedule_id")
    private Integer scheduleId;

    /** 排期（预约开庭）时间 */
    @Column(name = "order_time")
    private Date orderTime;

    /** 实际开庭时间 */
    @Column(name = "start_time")
    private Date startTime;

    /** 实际闭庭时间 */
    @Column(name = "end_time")
    private Date endTime;

    /** INIT 未开庭，RUNNING 开庭中，END 已结束 */
    @Column(name = "mediation_status")
    private String mediationStatus;

    /** 扩展属性 JSON */
    @Column(name = "expand_attribute")
    private String expandAttribute;

    /** 会议次数，每新增一次会议加一 */
    @Column(name = "remark")
    private String remark;

    @Column(name = "update_user")
    private String updateUser;

    /** 案件状态（主会场），CLOSE 为已结案 */
    @Column(name = "case_status")
    private String caseStatus;

    /** 法院代码（内网） */
    @Column(name = "court_code")
    private String courtCode;

    /** 会议类型 */
    @Column(name = "meeting_type")
    private String meetingType;

    /** 会议类型，见 MediationMeetingTypeEnum */
    @Column(name = "mediation_meeting_type")
    private String mediationMeetingType;

    /** 法庭代码 */
    @Column(name = "mediation_type")
    private String mediationType;

    /** 预约方式 */
    @Column(name = "order_type")
    private String orderType;

    /** 是否需要实名 */
    @Column(name = "auth_flag")
    private Integer authFlag;

    /** 是否允许呼叫 */
    @Column(name = "call_flag")
    private Integer callFlag;

    /** 创建人id */
    @Column(name = "creator_id")
    private Long creatorId;

    /** 创建方，见 MediationMeetingRoomCreatorTypeEnum */
    @Column(name = "creator_type")
    private String creatorType;

    /** 案由代码 */
    @Column(name = "cause_code")
    private String causeCode;

    /** 案件id（质证室为材料id） */
    @Column(name = "case_id")
    private Long caseId;

    /** 简述 */
    @Column(name = "sketch")
    private String sketch;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    @Column(name = "version")
    private Integer version;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "create_time")
    private Date createTime;

    @Column(name = "update_time")
    private Date updateTime;

    /**
     * The method is static and takes the entity as an argument, so it can be used as a method
     * reference such as MediationMeetingRoom::convert when mapping a stream. A null entity throws
     * NullPointerException. startTime, endTime, the case fields, the flags and the audit columns
     * are not copied, so the response has no value for them.
     */
    public static MediationMeetingRoomInfoResDTO convert(MediationMeetingRoom entity) {
        MediationMeetingRoomInfoResDTO dto = new MediationMeetingRoomInfoResDTO();
        dto.setId(entity.getId());
        dto.setParentId(entity.getParentId());
        dto.setName(entity.getName());
        dto.setRoomId(entity.getRoomId());
        dto.setOrgId(entity.getOrgId());
        dto.setOrgName(entity.getOrgName());
        dto.setScheduleId(entity.getScheduleId());
        dto.setOrderTime(entity.getOrderTime());
        dto.setMediationStatus(entity.getMediationStatus());
        return dto;
    }
}
