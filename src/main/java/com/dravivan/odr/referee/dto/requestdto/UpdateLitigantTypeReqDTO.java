/*
 * One entry pairing a venue user with an optional agent. It gives the party's meeting-user type,
 * user type and order, and the agent's own meeting-user type.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 当事人及其代理人的身份与排序
 */
@Data
public class UpdateLitigantTypeReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 当事人（会场用户 id） */
    private Long personId;

    private String meetingUserType;

    private String userType;

    private Integer userOrder;

    /** 其代理人（会场用户 id） */
    private Long agentPersonId;

    /** 代理人的会场用户类型 */
    private String agentType;
}
