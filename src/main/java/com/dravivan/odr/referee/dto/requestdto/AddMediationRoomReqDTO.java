/*
 * Serializable request to create a room with a litigant list and a single mediator, both typed
 * MediationMeetingUserInfoReqDTO; authFlag is a boxed Integer that stays null unless set.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 创建视频调解室：当事人与调解员
 */
@Data
public class AddMediationRoomReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 调解室名称 */
    private String mediationRoomName;

    private Long orgId;

    private String orgName;

    /** 是否需要实名，1 需要 */
    private Integer authFlag;

    private String createUser;

    /** 当事人 */
    private List<MediationMeetingUserInfoReqDTO> litigantList;

    /** 调解员 */
    private MediationMeetingUserInfoReqDTO mediator;
}
