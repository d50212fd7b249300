/*
 * Query for one user's upcoming meetings, bounded below by a date string.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户待参加的会议
 */
@Data
public class MediationMeetingRoomStayReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    /** 日期 yyyy-MM-dd，取当天及以后 */
    private String orderTime;
}
