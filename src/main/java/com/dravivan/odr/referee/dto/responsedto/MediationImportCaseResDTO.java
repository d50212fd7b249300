/*
 * Reports one imported case: the original file name, the original case number and the new case id,
 * in all-args constructor order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 导入案件的结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MediationImportCaseResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String originalFileName;

    private String originalCaseNo;

    private Long lawCaseId;
}
