/*
 * Carries what an observer needs to join a meeting: the room number, the meeting and business room
 * ids, the attendee type, and the observer's id and name. The all-args constructor takes them in
 * that order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 旁听会议的入口
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class InviteWatchResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 房间号 */
    private String roomId;

    private Long meetingId;

    private Long bizRoomId;

    private String meetingUserType;

    /** 旁听人 */
    private String userId;

    private String userName;
}
