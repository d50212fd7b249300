/*
 * Paged search of case-import records by original file name, original system case number and
 * processing organisation.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件导入查询
 */
@Data
public class LawCaseImportReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 原文件名 */
    private String originalFileName;

    /** 原系统案号 */
    private String originalCaseNo;

    /** 处理机构 */
    private String processingOrgName;

    /** 页码 */
    private Integer pageIndex;

    /** 每页条数 */
    private Integer pageSize;
}
