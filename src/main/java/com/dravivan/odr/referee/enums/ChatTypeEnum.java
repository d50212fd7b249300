package com.dravivan.odr.referee.enums;

/**
 * 聊天房间类型
 */
public enum ChatTypeEnum {

    /** 群聊 */
    GROUP_CHAT,

    /** 私聊 */
    PRIVATE_CHAT
}
