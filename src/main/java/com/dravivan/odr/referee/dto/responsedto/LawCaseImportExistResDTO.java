/*
 * Names a file that was already imported, linking the new case id to the original file name and
 * the original system's case number.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 已导入的文件
 */
@Data
public class LawCaseImportExistResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long lawCaseId;

    /** 原文件名 */
    private String originalFileName;

    /** 原系统案号 */
    private String originalCaseNo;
}
