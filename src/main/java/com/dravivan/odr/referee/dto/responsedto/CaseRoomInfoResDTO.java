/*
 * A case space as seen by one querying user: identifiers, names, type, the user's role, the
 * creator, end and ownership flags, times of the running meeting, and the member list.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 成员所在的案件空间
 */
@Data
public class CaseRoomInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 房间号，用于归并成员 */
    private String id;

    /** 房间号 */
    private String roomIds;

    /** 调解室 id */
    private String bizRoomId;

    /** 显示名 */
    private String remark;

    private String roomName;

    private String mediationMeetingType;

    /** 查询人在其中的身份 */
    private String meetingUserType;

    private Long creatorId;

    /** 能否结束：无进行中的会议 */
    private Boolean canItEnd;

    /** 查询人是创建人且无进行中的会议 */
    private Boolean isMine;

    /** 进行中会议的开始时间 */
    private Date startTime;

    private Date endTime;

    private List<CaseMemberResDTO> members;
}
