package com.dravivan.odr.referee.enums;

/**
 * 会议预约方式
 */
public enum MeetingOrderEnum {

    /** 线上调解 */
    MEETING_ONLINE_MEDIATE,
    /** 线下调解 */
    MEETING_OFFLINE_MEDIATE
}
