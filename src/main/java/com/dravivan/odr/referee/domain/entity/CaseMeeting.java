/*
 * Maps a case_meeting row for a law case: an online meeting with a video room or an offline one at
 * an address, with its type, status, booking method, planned time and length, participants and a
 * link to the meeting before it. Participants are held as comma-separated strings of ids and of
 * names, and the invite codes as one JSON text, so reading them needs splitting or parsing. Times
 * come in several kinds: orderTime for the booking, startTime and endTime, and effectiveStartTime
 * for when video actually began.
 */
package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 案件会议
 */
@Data
@Table(name = "case_meeting")
public class CaseMeeting implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled from the database-generated key after insert through the JDBC generator.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 会议类型 */
    @Column(name = "meeting_type")
    private String meetingType;

    /** 预约时间 */
    @Column(name = "order_time")
    private Date orderTime;

    /**
     * End time, kept apart from the planned length held in meetingHour and meetingMin.
     */
    @Column(name = "end_time")
    private Date endTime;

    /** 视频房间号 */
    @Column(name = "meeting_video_id")
    private String meetingVideoId;

    /** 案件ID */
    @Column(name = "law_case_id")
    private Long lawCaseId;

    @Column(name = "meeting_name")
    private String meetingName;

    /** 会议状态，见 CaseMeetingStatusEnum */
    @Column(name = "meeting_status")
    private String meetingStatus;

    /** 预约方式，见 MeetingOrderEnum */
    @Column(name = "order_type")
    private String orderType;

    /** 线下会议地址 */
    @Column(name = "order_address")
    private String orderAddress;

    @Column(name = "meeting_content")
    private String meetingContent;

    /** 时长的小时数 */
    @Column(name = "meeting_hour")
    private Integer meetingHour;

    /** 时长的分钟数 */
    @Column(name = "meeting_min")
    private Integer meetingMin;

    /** 与会人ID，逗号分隔 */
    @Column(name = "join_user_id")
    private String joinUserId;

    /** 与会人姓名，逗号分隔 */
    @Column(name = "join_user_name")
    private String joinUserName;

    /** 上一会议 */
    @Column(name = "parent_id")
    private Long parentId;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "create_time")
    private Date createTime;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    @Column(name = "version")
    private Integer version;

    /** 邀请码到手机号的JSON */
    @Column(name = "invite_code")
    private String inviteCode;

    /** 开始时间 */
    @Column(name = "start_time")
    private Date startTime;

    /** 视频实际开始时间 */
    @Column(name = "effective_start_time")
    private Date effectiveStartTime;

    @Column(name = "update_user")
    private String updateUser;

    /** 是否发送笔录 */
    @Column(name = "send_record_status")
    private Integer sendRecordStatus;
}
