/*
 * One hearing nested under TodatCourtResDTO.meetingList. It holds the meeting id and name plus the
 * scheduled start and sitting number, both as text rather than dates or numbers.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 同案的一次庭审
 */
@Data
public class TodayMeetingResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;

    private String meetingName;

    /** 排期时间 */
    private String startTime;

    /** 第几次开庭 */
    private String scheduleId;
}
