/*
 * Request to end a mediation room, giving which room, who closes it, when, and an optional status
 * to leave it in.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 结束会议室
 */
@Data
public class CloseMediationRoomReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationRoomId;

    /** 操作人id */
    private Long userId;

    /** 操作人 */
    private String userName;

    /** 结束时间 */
    private Date endTime;

    /** 结束后的状态，空为 END */
    private String mediationStatus;
}
