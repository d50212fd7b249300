/*
 * Pairs a meeting, by its business id bizRoomId and its room id, with the id, type and name of the
 * user who created it.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议及其创建人
 */
@Data
public class MediationMeetingCreatorIdReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long bizRoomId;

    private String roomId;

    private Long creatorId;

    private String creatorType;

    private String createUser;
}
