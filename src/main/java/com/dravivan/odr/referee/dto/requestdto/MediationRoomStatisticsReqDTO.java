/*
 * Condition for counting mediation rooms or courts by creator, meeting type and status, within an
 * inclusive time window given as strings.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 调解室/调解庭统计条件
 */
@Data
@NoArgsConstructor
public class MediationRoomStatisticsReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 创建人 */
    private Long userId;

    /** 会议类型，见 MediationMeetingTypeEnum */
    private String mediationMeetingType;

    /** 会议状态，见 MediationMeetingRoomStatusEnum */
    private String mediationStatus;

    /** yyyy-MM-dd[ HH:mm:ss]，含 */
    private String startTime;

    /** yyyy-MM-dd HH:mm:ss，含 */
    private String endTime;

    /**
     * Sets only the creator and the meeting type. Status, startTime and endTime stay null.
     */
    public MediationRoomStatisticsReqDTO(Long userId, String mediationMeetingType) {
        this.userId = userId;
        this.mediationMeetingType = mediationMeetingType;
    }
}
