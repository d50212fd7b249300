package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 我的工作台查询
 */
@Data
@NoArgsConstructor
public class MyBusinessReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场用户 id */
    private Long userId;

    /** 统计项，由统计方法设置 */
    private Integer caseStatus;

    /** 1 排期时间在 [startTime, endTime) 内，2 排期时间在 startTime 及以后 */
    private Integer dateType;

    /** yyyy-MM-dd HH:mm:ss */
    private String startTime;

    /** yyyy-MM-dd HH:mm:ss */
    private String endTime;

    /** 页码，从 1 起 */
    private Integer pageIndex;

    /** 每页条数 */
    private Integer pageSize;

    /**
     * Leaves caseStatus and paging null, and each statistic fills in caseStatus later. With
     * dateType 2, endTime is not part of the range.
     */
    public MyBusinessReqDTO(Long userId, Integer dateType, String startTime, String endTime) {
        this.userId = userId;
        this.dateType = dateType;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
