/*
 * Request that lists imported case ids to notify, with one Integer switch that governs SMS for the
 * whole batch.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 导入案件发送短信
 */
@Data
public class CaseImportListIdsReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private List<Long> caseIds;

    /** 短信发送：0 正常发送，1 全部不发送 */
    private Integer smsOff;
}
