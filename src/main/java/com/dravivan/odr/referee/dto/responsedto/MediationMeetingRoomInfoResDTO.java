package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议室信息
 */
@Data
public class MediationMeetingRoomInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 房间号，多个以逗号分隔 */
    private String roomId;

    /** 会议类型 */
    private String mediationMeetingType;
}
