/*
 * Paged query for the meetings a user still has to attend, with the page index and size as
 * nullable Integers.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 待参加的会议
 */
@Data
public class WaitMeetingReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private Integer pageIndex;

    private Integer pageSize;
}
