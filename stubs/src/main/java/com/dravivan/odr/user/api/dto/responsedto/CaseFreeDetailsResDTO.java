package com.dravivan.odr.user.api.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): one held meeting in the
 * free-of-charge details.
 */
@Data
public class CaseFreeDetailsResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;

    private String name;

    private Long orgId;

    private String orgName;

    private Date startTime;

    private Date endTime;

    /** 时长（分钟） */
    private Double duration;
}
