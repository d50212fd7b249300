/*
 * Types of material in a case dossier, each paired with the Chinese label shown for it.
 */
package com.dravivan.odr.referee.common.enums;

/**
 * 卷宗材料类型
 */
public enum DossierAttachmentTypeEnum {

    LAW_CASE_DOSSIER_COVER("卷宗封面"),
    LAW_CASE_DOSSIER_CATALOG("卷内目录"),
    LAW_CASE_DOSSIER_BACKCOVER("卷宗封底"),
    AGENT_IDENTIFICATION_PAPER("代理人身份证明"),
    PRIVILEGED_AGENT_AUTHORIZE_PROXY("特别授权代理人授权委托书"),
    GENERAL_AGENT_AUTHORIZE_PROXY("一般代理人授权委托书"),
    MADIATION_PROGERSS("调解进度"),
    PETITION_AGENT_AUTHORIZE_PROXY("申请人代理人授权委托书"),
    MEDIATION_APPLY_BOOK("调解申请书"),
    PARTY_IDENTIFICATION_PAPER("当事人身份证明"),
    AUTHORIZE_PROXY("授权委托书"),
    PARTY_DROIT_NOTIFY_BOOK("当事人权利义务告知书"),
    SETTLE_CASE_TABLE("结案表"),
    MEDIATION_BOOK("调解协议书");

    /**
     * This label is separate from the constant's own name(). name() gives the constant spelling
     * and getName() the label, so lookups must use the one that matches.
     */
    private final String name;

    DossierAttachmentTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
