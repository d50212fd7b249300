/*
 * Evidence deposit progress for a case's materials: deposit record count, attachment count,
 * success and failure counts, and a folder address. The all-argument constructor follows field
 * order, so urlExisting is its second argument.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 存证进度
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CasePersonnelEvidenceResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 存证记录数 */
    private Long depositTotal;

    /** 存证平台文件夹地址，全部存证成功后才有 */
    private String urlExisting;

    /** 材料数 */
    private Integer attachmentTotal;

    /** 存证成功数 */
    private Long depositSuccess;

    /** 存证失败数 */
    private Long depositFail;
}
