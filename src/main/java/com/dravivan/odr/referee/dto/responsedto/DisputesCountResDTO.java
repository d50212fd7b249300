/*
 * Holds three separate Long counters for mediated disputes: the total, the successful mediations
 * and the failed ones.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解纠纷数
 */
@Data
public class DisputesCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 纠纷总数 */
    private Long totalCount;

    /** 调解成功数 */
    private Long successCount;

    /** 调解失败数 */
    private Long failCount;
}
