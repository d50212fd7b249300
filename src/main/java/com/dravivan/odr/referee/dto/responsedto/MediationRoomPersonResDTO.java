/*
 * Describes one person in a mediation room: ids, contact details and types. When the person is a
 * party, the agent's venue user id, user id, name and type are flattened into the same row.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解室中的一人；当事人带其代理人
 */
@Data
public class MediationRoomPersonResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场用户 id */
    private Long personId;

    private Long userId;

    private String userName;

    private String mobilePhone;

    private String meetingUserType;

    private String userType;

    private Integer userOrder;

    /** 代理人（会场用户 id） */
    private Long agentPersonId;

    private Long agentUserId;

    private String agentName;

    /** 代理人的会场用户类型 */
    private String agentType;
}
