package com.dravivan.basic.chat.api.dto.request;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the platform's chat service (not served by any registry): a member of a chat or video room.
 */
@Data
@NoArgsConstructor
public class MemberReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String memberId;

    private String memberName;

    /** 会场用户类型 */
    private String memberType;

    /** 主持人 */
    private Boolean master;

    public MemberReqDTO(String memberId, String memberName, String memberType) {
        this.memberId = memberId;
        this.memberName = memberName;
        this.memberType = memberType;
    }
}
