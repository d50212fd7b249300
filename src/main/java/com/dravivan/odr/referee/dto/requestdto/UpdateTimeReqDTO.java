/*
 * Request identifying a case and one of its meetings to end, along with the id and name of the
 * operator.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 结束会议
 */
@Data
public class UpdateTimeReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long id;

    private Long meetingId;

    /** 操作人ID */
    private Long userId;

    /** 操作人 */
    private String userName;
}
