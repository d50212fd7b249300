package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解室列表查询
 */
@Data
public class MediationMeetingRoomListReqDTO implements Serializable {

    /**
     * The status is a plain string, so a misspelt value is not rejected by its type.
     */
    private static final long serialVersionUID = 1L;

    /** 会场用户 id */
    private Long userId;

    /** INIT 未开庭，RUNNING 开庭中，END 已结束，空为不限 */
    private String mediationStatus;

    /** 所属调解室（主会场） */
    private Long parentId;
}
