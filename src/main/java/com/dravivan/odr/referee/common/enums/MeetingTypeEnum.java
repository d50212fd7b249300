package com.dravivan.odr.referee.common.enums;

/**
 * 扫码会议的会议类型（短信按类型选模板）
 */
public enum MeetingTypeEnum {

    /** 联席会议 */
    MEETING_JOINT,

    /** 在线联席会议 */
    MEETING_ONLINE,

    /** 法庭调解 */
    MEETING_COURT
}
