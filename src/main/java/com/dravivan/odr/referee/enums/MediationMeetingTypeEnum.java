package com.dravivan.odr.referee.enums;

/**
 * 会议类型
 */
public enum MediationMeetingTypeEnum {

    /** 调解室 */
    MEDIATION_ROOM,

    /** 调解会议 */
    MEDIATION_MEETING,

    /** 材料质证室 */
    MEDIATION_ROOM_ATT,

    /** 异步庭审 */
    ASYNCHRONOUS_TRIAL,

    /** 异步调解 */
    ASYNCHRONOUS_MEDIATE,

    /** 在线服务 */
    ONLINE_SERVICE,

    /** 诉讼会议 */
    SUIT_MEETING,

    /** 司法确认会议 */
    JUDICIAL_MEETING
}
