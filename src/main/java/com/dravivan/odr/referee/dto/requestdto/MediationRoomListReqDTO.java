/*
 * Paged filter for mediation rooms. Participant, meeting type, room status, the participant's role
 * and organization narrow the list, and page index and size select the page.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解室列表条件
 */
@Data
public class MediationRoomListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 参加人 */
    private Long userId;

    /** 会议类型 */
    private String mediationMeetingType;

    /** 调解室状态 */
    private String mediationStatus;

    /** 参加人身份：MEDIATOR 调解员，其余为当事人等 */
    private String roleType;

    private Long orgId;

    private Integer pageIndex;

    private Integer pageSize;
}
