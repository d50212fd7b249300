/*
 * Selection of cases to push manually: explicit case ids, or a closing-time window given as
 * java.util.Date values, where either end may be null.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 手动推送到阿里的案件：给定案件id，或结案时间在区间内的案件（为空不限）
 */
@Data
public class ManualPushAliReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Long> caseIds;

    /** 结案时间起 */
    private Date startTime;

    /** 结案时间止 */
    private Date endTime;
}
