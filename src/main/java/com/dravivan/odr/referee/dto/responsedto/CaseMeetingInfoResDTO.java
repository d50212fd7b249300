/*
 * Summary of a mediation room or meeting. It holds ids including a parentId link, a name, the
 * first room number, type and status, and scheduled, start and end times.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 调解室或会议的概要
 */
@Data
public class CaseMeetingInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long bizRoomId;

    private Long parentId;

    private String name;

    /** 群聊或视频房间号（第一个） */
    private String roomId;

    private String mediationMeetingType;

    private String mediationStatus;

    private Date orderTime;

    private Date startTime;

    private Date endTime;
}
