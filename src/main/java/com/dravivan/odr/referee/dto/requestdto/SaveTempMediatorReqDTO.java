/*
 * Serializable request that attaches a list of temporary mediator entries to one meeting, along
 * with the id and name of the logged-in user doing it.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 保存临时调解人员
 */
@Data
public class SaveTempMediatorReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会议ID */
    private Long caseMeetingId;

    /** 当前登录用户ID */
    private Long currLoginUserId;

    /** 当前登录用户 */
    private String currUserName;

    /** 临时人员 */
    private List<TempMediatorInfoReqDTO> mediatorInfo;
}
