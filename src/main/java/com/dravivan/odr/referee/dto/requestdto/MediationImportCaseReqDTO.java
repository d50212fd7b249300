/*
 * Describes one imported case. It extends the general case request with the id given after
 * storage, the source file name and the case number from the original system, and a result that
 * stays null for unfinished cases. It also carries registration, status, progress and organization
 * details. With callSuper = true, equality also compares the inherited case fields.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.ImportCaseResultEnum;

import java.util.Date;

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

    /** 处理机构（RPA：纠纷发生地） */
    private String processingOrgName;

    /** 环境：dev 为开发环境，决定默认调解员 */
    private String environment;

    /** 登记时间 */
    private Date registrantTime;

    /** 诉求 */
    private String appeal;

    /** 调解类型，如 PEOPLE_MEDIATION */
    private String mediationType;

    /** 案件状态 */
    private String lawCaseStatus;

    /** 案件进度 */
    private String caseProgress;

    /** 地址（RPA：机构地址） */
    private String address;
}
