/*
 * Asks for meeting details given a meeting id, the case id and an optional meeting type.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议详情
 */
@Data
public class MeetingDetailReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;

    /** 案件id */
    private Long id;

    /** 会议类型，为空不限 */
    private String mediationMeetingType;
}
