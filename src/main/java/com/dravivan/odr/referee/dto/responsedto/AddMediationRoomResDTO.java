/*
 * Response for a created or edited mediation room, giving its id, its group chat room number and a
 * list of attendee invite codes, built either through setters or through the all-argument
 * constructor.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 新建或修改的调解室
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AddMediationRoomResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationRoomId;

    /** 群聊房间号 */
    private String roomId;

    /** 参会人员的邀请码 */
    private List<AddMediationUserInviteCodeResDTO> litigantList;
}
