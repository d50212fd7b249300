/*
 * One hearing in today's court list. It carries the case, court, cause, procedure, judge and clerk
 * details, and whether the case is internal or external. tc gives which sitting this is, and
 * meetingList holds every hearing of the same case as TodayMeetingResDTO entries, so the list can
 * show sibling sittings next to this one.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 今日庭审
 */
@Data
public class TodatCourtResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;

    private Long parentId;

    private String name;

    private String roomId;

    private String inviteCode;

    private String orgName;

    private String address;

    private String causeName;

    /** 案件类型 */
    private String caseType;

    /** 审理程序 */
    private String caseTypeInfo;

    /** 承办人 */
    private String cbrName;

    /** 书记员 */
    private String spyName;

    /** 内网案件 / 外网案件 */
    private String inExtType;

    /** 第几次开庭 */
    private String tc;

    /** 同案各次庭审 */
    private List<TodayMeetingResDTO> meetingList;
}
