/*
 * Serializable request adding people to a meeting, split by role into three lists of the same
 * element type, plus the room id and operator.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 会议新增成员
 */
@Data
public class AddMediationMeetingRoomUserMicroReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 当事人 */
    private List<MediationMeetingUserInfoReqDTO> list;

    /** 代理人 */
    private List<MediationMeetingUserInfoReqDTO> agentList;

    /** 调解员 */
    private List<MediationMeetingUserInfoReqDTO> mediatorList;

    private Long mediationRoomId;

    private String createUser;

    /** 操作人 id */
    private String currentUserId;
}
