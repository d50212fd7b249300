/*
 * Request editing a mediation room (case space) together with its people. Mediators and other
 * users arrive as two separate lists of the same member type, alongside the room name, extension
 * JSON and creator.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 修改调解室（案件空间）及其人员
 */
@Data
public class EditMediationRoomMicroReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationRoomId;

    private String mediationRoomName;

    /** 扩展属性 JSON */
    private String expandAttribute;

    private String createUser;

    /** 创建人，为群聊主持人 */
    private Long creatorId;

    private List<MediationMeetingUseReqDTO> mediatorList;

    private List<MediationMeetingUseReqDTO> userList;
}
