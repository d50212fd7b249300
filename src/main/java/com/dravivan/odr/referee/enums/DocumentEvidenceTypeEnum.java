/*
 * Evidence document kinds, each carrying the Chinese title shown for it.
 */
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
    PETITION_AGENT_AUTHORIZE_PROXY("申请人代理人授权委托书"),

    /** 调解申请书 */
    MEDIATION_APPLY_BOOK("调解申请书"),

    /** 当事人身份证明 */
    PARTY_IDENTIFICATION_PAPER("当事人身份证明"),

    /** 授权委托书 */
    AUTHORIZE_PROXY("授权委托书"),

    /** 当事人权利义务告知书 */
    PARTY_DROIT_NOTIFY_BOOK("当事人权利义务告知书"),

    /** 结案表 */
    SETTLE_CASE_TABLE("结案表"),

    /** 调解协议书 */
    MEDIATION_BOOK("调解协议书");

    /**
     * Title returned by getName; name() gives the constant name, e.g. MEDIATION_BOOK rather than
     * 调解协议书.
     */
    private final String name;

    DocumentEvidenceTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
