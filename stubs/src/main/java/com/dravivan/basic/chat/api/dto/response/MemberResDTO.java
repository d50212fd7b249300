package com.dravivan.basic.chat.api.dto.response;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's chat service (not served by any registry): a member of a room.
 */
@Data
public class MemberResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String memberId;

    private String memberName;

    private String memberType;
}
