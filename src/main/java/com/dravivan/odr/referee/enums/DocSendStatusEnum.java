package com.dravivan.odr.referee.enums;

/**
 * 文书送达状态
 */
public enum DocSendStatusEnum {

    /** 已发送 */
    SEND_YES,
    /** 未发送 */
    SEND_NO
}
