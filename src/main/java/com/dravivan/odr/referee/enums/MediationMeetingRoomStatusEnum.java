package com.dravivan.odr.referee.enums;

/**
 * 调解室状态
 */
public enum MediationMeetingRoomStatusEnum {

    /** 已开启 */
    START,

    /** 已关闭 */
    CLOSE
}
