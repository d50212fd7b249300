/*
 * Pairs the summary of one venue with the list of users in that venue. The summary holds its
 * status (INIT, RUNNING or END) and its scheduled, actual start and end times. Each user is a
 * MediationRoomUserInfoResDTO.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 会场及其用户
 */
@Data
public class MediationMeetingRoomUserInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场 id */
    private Long id;

    private String name;

    private String orgName;

    /** INIT 未开庭，RUNNING 开庭中，END 已结束 */
    private String mediationStatus;

    /** 排期时间 */
    private Date orderTime;

    /** 结束时间 */
    private Date endTime;

    /** 会场用户 */
    private List<MediationRoomUserInfoResDTO> list;

    /** 实际开始时间 */
    private Date startTime;
}
