/*
 * One member of a case space: the room number of the member's mediation room, user id, name and
 * meeting user type.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件空间的成员
 */
@Data
public class CaseMemberResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 所在调解室的房间号 */
    private String roomId;

    private Long userId;

    private String userName;

    private String meetingUserType;
}
