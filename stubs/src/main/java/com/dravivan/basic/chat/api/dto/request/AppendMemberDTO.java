package com.dravivan.basic.chat.api.dto.request;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the platform's chat service (not served by any registry): members added to a room by one member.
 */
@Data
public class AppendMemberDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String roomId;

    /** 添加人 */
    private String appenderId;

    private List<MemberReqDTO> members;
}
