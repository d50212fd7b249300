/*
 * Describes an intranet hearing room: its id, the case number used as its name, its audio-video
 * room number, the intranet case id, which hearing session it is, the scheduled time and the
 * mediation status.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 内网会场
 */
@Data
public class IntranetMeetingInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 案号（会场名称） */
    private String name;

    /** 音视频房间号 */
    private String roomId;

    /** 内网案件 id */
    private String thirdCaseId;

    /** 第几次开庭 */
    private Integer scheduleId;

    /** 排期时间 */
    private Date orderTime;

    private String mediationStatus;
}
