package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议详情
 */
@Data
public class MediationMeetingDetailResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会议室 */
    private MediationMeetingRoomInfoResDTO mediationMeetingRes;
}
