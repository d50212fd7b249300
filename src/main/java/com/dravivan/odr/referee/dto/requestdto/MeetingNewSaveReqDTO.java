/*
 * Booking request in the newer meeting form: a meeting type enum, time, address, comma-separated
 * attendee ids, the case id and the booker. The static converter maps it onto the general
 * case-meeting save request.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.MeetingOrderEnum;
import com.dravivan.odr.referee.enums.MeetingTypeNewEnum;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 预约会议（新版）
 */
@Data
public class MeetingNewSaveReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private MeetingTypeNewEnum meetingTypeNewEnum;

    private Date orderTime;

    private String orderAddress;

    /** 与会人ID，逗号分隔 */
    private String joinUserId;

    /** 案件ID */
    private Long id;

    /** 预约人ID */
    private Long userId;

    /** 预约人 */
    private String userName;

    /**
     * 转为预约会议：会议类型取新建类型名，线下类型为线下预约，不设时长
     */
    public static CaseMeetingSaveReqDTO converCaseMeetingSaveReqDTO(MeetingNewSaveReqDTO reqDTO) {
        // The type must be set, because type.name() below throws NullPointerException when it is
        // null.
        MeetingTypeNewEnum type = reqDTO.getMeetingTypeNewEnum();
        // Only the two offline types count as offline. Every other type is booked as online
        // mediation.
        boolean offline = MeetingTypeNewEnum.MEETING_OFFLINE_MEDIATE.equals(type)
                || MeetingTypeNewEnum.MEETING_OFFLINE_SURVEY.equals(type);
        CaseMeetingSaveReqDTO saveReqDTO = new CaseMeetingSaveReqDTO();
        saveReqDTO.setLawCaseId(reqDTO.getId());
        // The stored meeting type is the enum constant's name, while the meeting name comes from
        // the enum's getName value.
        saveReqDTO.setMeetingType(type.name());
        saveReqDTO.setCaseMeetingName(type.getName());
        // Both offline types share one order type. For example, MEETING_OFFLINE_SURVEY is also
        // ordered as MEETING_OFFLINE_MEDIATE.
        saveReqDTO.setOrderType(offline ? MeetingOrderEnum.MEETING_OFFLINE_MEDIATE : MeetingOrderEnum.MEETING_ONLINE_MEDIATE);
        saveReqDTO.setOrderTime(reqDTO.getOrderTime());
        saveReqDTO.setOrderAddress(reqDTO.getOrderAddress());
        saveReqDTO.setMeetingHour(0);
        saveReqDTO.setMeetingMin(0);
        saveReqDTO.setJoinUserId(reqDTO.getJoinUserId());
        saveReqDTO.setUserId(reqDTO.getUserId());
        saveReqDTO.setUserName(reqDTO.getUserName());
        // The booker's name also serves as the creator.
        saveReqDTO.setCreateUser(reqDTO.getUserName());
        return saveReqDTO;
    }
}
