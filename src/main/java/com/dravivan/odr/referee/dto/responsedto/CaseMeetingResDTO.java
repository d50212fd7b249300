/*
 * A booked meeting with its id, its video room number and its scheduled time held as a millisecond
 * Long rather than a Date.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 预约的会议
 */
@Data
public class CaseMeetingResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会议ID */
    private Long id;

    /** 视频房间号 */
    private String meetingVideoId;

    /** 预约时间（毫秒） */
    private Long orderTime;
}
