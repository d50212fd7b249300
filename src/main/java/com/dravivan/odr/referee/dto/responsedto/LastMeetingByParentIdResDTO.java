/*
 * Carries a case's most recent hearing: its scheduled time, its session number, and extra
 * attributes as a raw JSON string.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 案件最近一次庭审
 */
@Data
public class LastMeetingByParentIdResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 排期时间 */
    private Date orderTime;

    /** 第几次开庭 */
    private Integer scheduleId;

    /** 扩展属性 JSON */
    private String expandAttribute;
}
