/*
 * One row of a hearing list: venue id and name, scheduled time, hearing round, case status,
 * extension JSON and duration.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 庭审列表的一条
 */
@Data
public class CaseListMicroResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场id */
    private Long bizRoomId;

    /** 会场名称 */
    private String name;

    /** 排期时间 */
    private Date orderTime;

    /** 第几次开庭 */
    private Integer scheduleId;

    /** 案件状态，CLOSE 为已结案 */
    private String caseStatus;

    /** 扩展属性 JSON */
    private String expandAttribute;

    /** 庭审时长（分钟） */
    private Double meetingDuration;
}
