/*
 * Deposit platform folder types, each carrying the Chinese folder name returned by getName.
 */
package com.dravivan.odr.referee.common.enums;

/**
 * 存证平台文件夹类型
 */
public enum DepositEnum {

    MEDIATOR("调解材料"),
    DOSSIER("卷宗材料");

    private final String name;

    DepositEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
