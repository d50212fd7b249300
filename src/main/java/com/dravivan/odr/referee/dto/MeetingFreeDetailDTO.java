/*
 * Serializable row for one held meeting: id, name, organization, start and end times, and a Double
 * duration stored rather than derived from the two timestamps here.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 会议免费明细：一次已开的庭审
 */
@Data
public class MeetingFreeDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;

    private String name;

    private Long orgId;

    private String orgName;

    private Date startTime;

    private Date endTime;

    /** 时长（分钟） */
    private Double duration;
}
