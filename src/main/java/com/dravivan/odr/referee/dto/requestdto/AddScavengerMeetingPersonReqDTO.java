/*
 * Serializable request adding litigants to a meeting on behalf of one mediator; flag is a boxed
 * Boolean, so it may be null as well as true or false.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 扫码会议添加参会人员
 */
@Data
public class AddScavengerMeetingPersonReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long meetingId;

    /** 操作的调解员 */
    private MediationMeetingUseReqDTO mediator;

    private List<MediationMeetingUseReqDTO> litigantList;

    private String mediationMeetingType;

    /** 为 true 时同时向调解室添加人员 */
    private Boolean flag;

    private Long mediationRoomId;
}
