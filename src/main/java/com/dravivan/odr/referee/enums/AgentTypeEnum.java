package com.dravivan.odr.referee.enums;

/**
 * 代理人类型
 */
public enum AgentTypeEnum {

    /** 特别授权代理人 */
    PRIVILEGE_AGENT
}
