/*
 * Describes a material cross-examination room under a mediation room. Here caseId holds a material
 * id, as its comment states, not a case id as in the other room types.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 调解室下的材料质证室
 */
@Data
public class MediationMeetingRoomResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;

    private String roomId;

    /** 材料 id */
    private Long caseId;

    private String mediationMeetingType;

    private String mediationStatus;

    private Date orderTime;

    private Date startTime;

    private Date endTime;
}
