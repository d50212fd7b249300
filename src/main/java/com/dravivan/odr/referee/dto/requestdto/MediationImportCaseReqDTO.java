package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.ImportCaseResultEnum;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 导入的案件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MediationImportCaseReqDTO extends MediationCaseReqDTO {

    private static final long serialVersionUID = 1L;

    /** 入库后的案件ID */
    private Long id;

    private String originalFileName;

    /** 原系统案号 */
    private String originalCaseNo;

    /** 调解结果，未结为空 */
    private ImportCaseResultEnum importCaseResultEnum;
}
