package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 庭审列表的一条
 */
@Data
public class MeetingResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场id */
    private Long id;

    /** 案件（会场）名称 */
    private String caseName;

    /**
     * The times are preformatted strings. Duration is a Double, so 10:00 to 11:30 reads 90.0.
     */
    private String orgName;

    /** 开庭时间 yyyy-MM-dd HH:mm:ss */
    private String startTime;

    /** 闭庭时间 yyyy-MM-dd HH:mm:ss */
    private String endTime;

    /** 时长（分钟） */
    private Double meetingDuration;

    /** 法官，逗号分隔 */
    private String judgeNames;
}
