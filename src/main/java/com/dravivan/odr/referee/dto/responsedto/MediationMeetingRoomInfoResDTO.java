package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 会场基本信息
 */
@Data
public class MediationMeetingRoomInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private String roomId;

    private String orgName;

    private String causeName;

    /** 排期时间 */
    private Date orderTime;

    /** INIT 未开庭，RUNNING 开庭中，END 已结束 */
    private String mediationStatus;
}
