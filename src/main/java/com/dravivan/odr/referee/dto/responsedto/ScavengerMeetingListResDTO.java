/*
 * One row of the scan-code meeting list. It holds the meeting's id, name and video room, the
 * owning organisation, both meeting type strings, status, scheduled and end times, and the related
 * case id.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 扫码会议列表中的会议
 */
@Data
public class ScavengerMeetingListResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    /** 视频房间号 */
    private String roomId;

    private Long orgId;

    private String orgName;

    private String meetingType;

    private String mediationMeetingType;

    /** 会议状态，见 RoomStatusEnums；列表中按预约、结束时间显示进行中 */
    private String mediationStatus;

    /**
     * Scheduled time, read together with endTime when the list shows a meeting as in progress.
     */
    private Date orderTime;

    private Date endTime;

    private Long caseId;
}
