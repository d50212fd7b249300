/*
 * Schedule info for one meeting. Unlike most DTOs here, it carries orderTime as preformatted text,
 * together with the hearing round and extension JSON.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议的排期信息
 */
@Data
public class CaseMeetingRoomInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private String roomId;

    private String mediationMeetingType;

    /** 第几次开庭 */
    private Integer scheduleId;

    /** 预约时间 yyyy-MM-dd HH:mm:ss */
    private String orderTime;

    /** 扩展属性 JSON */
    private String expandAttribute;
}
