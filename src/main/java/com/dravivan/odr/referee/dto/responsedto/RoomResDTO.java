/*
 * Carries a meeting's group chat room id and its comma-separated private chat room ids. Lombok's
 * all-args constructor takes (roomId, mediationMeetingId, privateRoomIds) in field order, so
 * reordering the fields changes that signature.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 会议的聊天房间
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RoomResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 群聊房间号 */
    private String roomId;

    /** 会议id */
    private Long mediationMeetingId;

    /** 私聊房间号，多个以逗号分隔 */
    private String privateRoomIds;
}
