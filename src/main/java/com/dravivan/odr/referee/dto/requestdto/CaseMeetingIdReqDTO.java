/*
 * Request carrying only a meeting id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议ID
 */
@Data
public class CaseMeetingIdReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;
}
