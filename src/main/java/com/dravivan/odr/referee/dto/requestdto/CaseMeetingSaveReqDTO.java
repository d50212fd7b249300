/*
 * Booking request for a case meeting. It holds the case, name, meeting type, booking kind,
 * scheduled, end and creation times, hour and minute values, location, agenda, participant ids, a
 * record-sending flag and a video room id, plus the creator and the booker. It can be filled field
 * by field through Lombok setters or in one step through the positional constructor.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.MeetingOrderEnum;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 预约会议
 */
@Data
@NoArgsConstructor
public class CaseMeetingSaveReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lawCaseId;

    private Long userId;

    private String createUser;

    private String caseMeetingName;

    private String meetingType;

    private MeetingOrderEnum orderType;

    private Date orderTime;

    private Integer meetingHour;

    private Integer meetingMin;

    private String orderAddress;

    private String meetingContent;

    /** 与会人ID，逗号分隔 */
    private String joinUserId;

    /** 预约人 */
    private String userName;

    private Date createTime;

    /** 是否发送笔录 */
    private Integer sendRecordStatus;

    private Date endTime;

    /** 视频房间号 */
    private String meetingVideoId;

    public CaseMeetingSaveReqDTO(Long lawCaseId, String caseMeetingName, String meetingType, MeetingOrderEnum orderType,
            Integer meetingHour, Integer meetingMin, String meetingContent, String orderAddress, String joinUserId,
            Date orderTime, Date endTime, Date createTime, String meetingVideoId, Integer sendRecordStatus,
            String createUser, Long userId, String userName) {
        this.lawCaseId = lawCaseId;
        this.caseMeetingName = caseMeetingName;
        this.meetingType = meetingType;
        this.orderType = orderType;
        this.meetingHour = meetingHour;
        this.meetingMin = meetingMin;
        this.meetingContent = meetingContent;
        this.orderAddress = orderAddress;
        this.joinUserId = joinUserId;
        this.orderTime = orderTime;
        this.endTime = endTime;
        this.createTime = createTime;
        this.meetingVideoId = meetingVideoId;
        this.sendRecordStatus = sendRecordStatus;
        this.createUser = createUser;
        this.userId = userId;
        this.userName = userName;
    }
}
