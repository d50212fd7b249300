package com.dravivan.odr.referee.common.enums;

/**
 * 卷宗材料类型
 */
public enum DossierAttachmentTypeEnum {

    LAW_CASE_DOSSIER_COVER("卷宗封面"),
    LAW_CASE_DOSSIER_CATALOG("卷内目录"),
    LAW_CASE_DOSSIER_BACKCOVER("卷宗封底");

    private final String name;

    DossierAttachmentTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
