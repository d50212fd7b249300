package com.dravivan.odr.referee.enums;

/**
 * 文书证据类型
 */
public enum DocumentEvidenceTypeEnum {

    /** 代理人身份证明 */
    AGENT_IDENTIFICATION_PAPER("代理人身份证明"),

    /** 特别授权代理人授权委托书 */
    PRIVILEGED_AGENT_AUTHORIZE_PROXY("特别授权代理人授权委托书"),

    /** 一般代理人授权委托书 */
    GENERAL_AGENT_AUTHORIZE_PROXY("一般代理人授权委托书"),

    /** 调解进度 */
    MADIATION_PROGERSS("调解进度"),

    /** 申请人代理人授权委托书 */
    PETITION_AGENT_AUTHORIZE_PROXY("申请人代理人授权委托书");

    private final String name;

    DocumentEvidenceTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
