/*
 * Fixed Chinese texts for the dossier catalog table, its title and its column headers, each read
 * through getName.
 */
package com.dravivan.odr.referee.common.enums;

/**
 * 卷宗文档中的表格文字
 */
public enum TableContextEnums {

    DOSSIER_CATALOGUE("卷内目录"),
    SERIAL_NUMBER("序号"),
    DOCUMENT_NAME("文件名称"),
    PAGE_NUMBER("页号"),
    REMARK("备注"),
    CREATE_NAME("办理人"),
    AUDITOR_NAME("审核人"),
    CREATE_TIME("办理时间");

    private final String name;

    TableContextEnums(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
