/*
 * One mediation room of a third-party case. It holds the business room id, name, first group chat
 * room id, status, creator type and scheduled time.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 第三方案件的调解室
 */
@Data
public class ThirdPartyRoomInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long bizRoomId;

    private String name;

    /** 群聊房间号（第一个） */
    private String roomId;

    private String mediationStatus;

    private String creatorType;

    private Date orderTime;
}
