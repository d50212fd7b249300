package com.dravivan.basic.chat.api.enums;

/**
 * Stand-in for the platform's chat service (not served by any registry): the message types.
 */
public enum ChatMessageTypeEnums {

    /** 文字消息 */
    TEXT,

    /** 系统消息 */
    SYSTEM
}
