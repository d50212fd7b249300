/*
 * One meeting of a case as listed: meeting and case ids, name, meeting and order types, order
 * address, scheduled and end times, status, video room id and joining user name.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 案件会议
 */
@Data
public class CaseMeetingListResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long lawCaseId;

    private String meetingName;

    private String meetingType;

    private String orderType;

    private String orderAddress;

    private Date orderTime;

    private Date endTime;

    private String meetingStatus;

    private String meetingVideoId;

    private String joinUserName;
}
