package com.dravivan.odr.referee.enums;

/**
 * 会议状态
 */
public enum RoomStatusEnums {

    /** 未开始 */
    INIT,

    /** 进行中 */
    RUNNING,

    /** 已结束 */
    END,

    /** 已取消 */
    END_CANCEL
}
