/*
 * Dossier review states, each with a Chinese label from getName: pending submission, withdrawn,
 * awaiting review, rejected, approved.
 */
package com.dravivan.odr.referee.common.enums;

/**
 * 卷宗审核状态
 */
public enum DossierCheckStatusEnum {

    AUDIT_ADD("待提交"),
    AUDIT_BACKOUT("已撤回"),
    AUDIT_COMMIT("待审核"),
    AUDIT_FAILURE("审核不通过"),
    AUDIT_SUCCESS("审核通过");

    private final String name;

    DossierCheckStatusEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
