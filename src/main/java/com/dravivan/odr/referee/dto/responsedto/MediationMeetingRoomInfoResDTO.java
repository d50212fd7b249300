/*
 * Describes one hearing venue: its own id and the id of its parent venue, the audio-video room
 * number, organization, cause, hearing round and scheduled time, status and type, and a JSON
 * extension string. The clerk, arbitrator, service officer and mediator are held as plain name
 * strings rather than user records.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 会场信息
 */
@Data
public class MediationMeetingRoomInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 所属主会场 id */
    private Long parentId;

    private String name;

    /** 音视频房间号 */
    private String roomId;

    private Long orgId;

    private String orgName;

    private String causeName;

    /** 第几次开庭 */
    private Integer scheduleId;

    /** 排期时间 */
    private Date orderTime;

    private String mediationStatus;

    /** 会议类型 */
    private String mediationMeetingType;

    /** 扩展属性 JSON */
    private String expandAttribute;

    /** 书记员 */
    private String sjy;

    /** 仲裁员 */
    private String zcy;

    /** 送达员 */
    private String sdy;

    /** 调解员 */
    private String mediator;

    /** 调解号 */
    private String mediateCase;
}
