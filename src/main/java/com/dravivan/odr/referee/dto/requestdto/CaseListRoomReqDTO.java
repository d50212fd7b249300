/*
 * Query for the case spaces a member belongs to. The member id here is a String, unlike the Long
 * user ids in the other requests.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 成员所在的案件空间
 */
@Data
public class CaseListRoomReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 成员（用户）id */
    private String memberId;

    /** 会议类型，空为不限 */
    private String mediationMeetingType;
}
