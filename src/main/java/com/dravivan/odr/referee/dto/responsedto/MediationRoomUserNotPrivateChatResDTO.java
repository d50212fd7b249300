/*
 * Returns the result of joining a mediation room: the room id and the group chat room number, in
 * that order for the all-args constructor.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 加入调解室的结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MediationRoomUserNotPrivateChatResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationRoomId;

    /** 群聊房间号 */
    private String roomId;
}
