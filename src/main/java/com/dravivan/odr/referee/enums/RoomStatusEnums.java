package com.dravivan.odr.referee.enums;

/**
 * 会场（庭审）状态，按名称存于 mediation_status
 */
public enum RoomStatusEnums {

    /** 未开庭 */
    INIT,

    /** 开庭中 */
    RUNNING,

    /** 已结束 */
    END,

    /** 已取消 */
    END_CANCEL
}
