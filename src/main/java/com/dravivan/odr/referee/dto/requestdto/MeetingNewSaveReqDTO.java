package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.MeetingTypeNewEnum;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 预约会议（新版）
 */
@Data
public class MeetingNewSaveReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private MeetingTypeNewEnum meetingTypeNewEnum;

    private Date orderTime;

    private String orderAddress;

    /** 与会人ID，逗号分隔 */
    private String joinUserId;
}
