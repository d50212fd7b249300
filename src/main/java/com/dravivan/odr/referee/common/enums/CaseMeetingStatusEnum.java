package com.dravivan.odr.referee.common.enums;

/**
 * 案件会议状态，按名称存于 mediation_status
 */
public enum CaseMeetingStatusEnum {

    /** 已结束 */
    END
}
