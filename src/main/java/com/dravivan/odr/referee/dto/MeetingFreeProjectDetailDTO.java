/*
 * Serializable per-case summary row: room id, name, organization, meeting count and a Double total
 * duration; no field is computed here.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件免费项目明细：一个案件已开的庭审
 */
@Data
public class MeetingFreeProjectDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主会场（案件）id */
    private Long bizRoomId;

    private String name;

    private String orgName;

    /** 已开庭次数 */
    private Integer meetingNum;

    /** 总时长（分钟） */
    private Double duration;
}
