/*
 * Request counting an organisation's meetings, optionally by meeting type.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 机构的会议数
 */
@Data
public class GetMediationMeetingNumByOrgIdReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 机构 id */
    private Long id;

    private String mediationMeetingType;
}
