package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.MeetingOrderEnum;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 预约会议
 */
@Data
public class CaseMeetingSaveReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lawCaseId;

    private Long userId;

    private String createUser;

    private String caseMeetingName;

    private String meetingType;

    private MeetingOrderEnum orderType;

    private Date orderTime;

    private Integer meetingHour;

    private Integer meetingMin;

    private String orderAddress;

    private String meetingContent;

    /** 与会人ID，逗号分隔 */
    private String joinUserId;

    /** 操作人姓名 */
    private String userName;
}
