package com.dravivan.odr.referee.enums;

/**
 * 会议创建方
 */
public enum MediationMeetingRoomCreatorTypeEnum {

    /** 本平台 */
    SYS_PLATFORM,

    /** 通达海案件 */
    TDH_CASE,

    /** 通达海摇号 */
    TDH_YAOHAO
}
