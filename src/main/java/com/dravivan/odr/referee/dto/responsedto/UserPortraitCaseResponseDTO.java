/*
 * One case a user took part in, for the user portrait. It is keyed by the main venue id and
 * carries the case name, cause, organisation, status and how many hearings that user attended.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户画像：用户参加的案件
 */
@Data
public class UserPortraitCaseResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 主会场（案件）id */
    private Long bizRoomId;

    private String name;

    private String causeName;

    private String orgName;

    /** 案件状态 */
    private String caseStatus;

    /** 用户参加的庭审次数 */
    private Integer meetingNum;
}
