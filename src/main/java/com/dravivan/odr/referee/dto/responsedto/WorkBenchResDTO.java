/*
 * Workbench case counts for four stages: waiting for allocation or acceptance, in mediation,
 * succeeded and failed.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 工作台案件数
 */
@Data
public class WorkBenchResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 待处理（待分配、待受理） */
    private Integer waitCount;

    /** 调解中 */
    private Integer startCount;

    /** 调解成功 */
    private Integer successCount;

    /** 调解失败 */
    private Integer failCount;
}
