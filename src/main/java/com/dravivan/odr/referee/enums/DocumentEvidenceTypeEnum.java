package com.dravivan.odr.referee.enums;

/**
 * 文书证据类型
 */
public enum DocumentEvidenceTypeEnum {

    /** 代理人身份证明 */
    AGENT_IDENTIFICATION_PAPER
}
