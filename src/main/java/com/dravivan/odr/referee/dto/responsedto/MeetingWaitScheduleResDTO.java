/*
 * Lists one venue awaiting a hearing: id, name, cause, the scheduled time as a string, and the
 * judges' names separated by commas.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 待开庭会场列表的一条
 */
@Data
public class MeetingWaitScheduleResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场id */
    private Long id;

    private String name;

    private String causeName;

    /** 排期时间 */
    private String orderTime;

    /** 法官，逗号分隔 */
    private String judgeNames;
}
