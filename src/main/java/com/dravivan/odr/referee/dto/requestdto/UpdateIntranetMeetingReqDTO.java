/*
 * Request that changes the scheduled time of one intranet venue, identified by its id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 修改内网会场排期
 */
@Data
public class UpdateIntranetMeetingReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场 id */
    private Long id;

    /** 排期时间 */
    private Date orderTime;
}
