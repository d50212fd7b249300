/*
 * Paged query for per-case free-item details across a set of courts, optionally bounded by a
 * hearing-time window given as strings.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 案件免费项目明细查询
 */
@Data
public class MeetingFreeProjectReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 法院（机构）id */
    private List<Long> orgIds;

    /** 开庭时间起 yyyy-MM-dd HH:mm:ss，空为不限 */
    private String startTime;

    /** 开庭时间止，空为不限 */
    private String endTime;

    /** 页码，从 1 起 */
    private Integer pageIndex;

    /** 每页条数 */
    private Integer pageSize;
}
