package com.dravivan.odr.referee.common.enums;

/**
 * 文件类型
 */
public enum FileTypeEnum {

    /** 卷宗文件 */
    DOSSIER_FILE,

    /** 调解文件 */
    MEDIATE_FILE
}
