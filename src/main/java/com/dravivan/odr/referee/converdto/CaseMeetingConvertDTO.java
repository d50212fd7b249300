/*
 * Builds the save request for a case meeting from a stored CaseMeeting, plus the acting user's ID
 * and name and the joining user IDs string. Everything happens in one positional constructor call,
 * so the argument order must match that constructor exactly.
 */
package com.dravivan.odr.referee.converdto;

import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingSaveReqDTO;
import com.dravivan.odr.referee.enums.MeetingOrderEnum;

import java.io.Serializable;
import java.util.Date;

/**
 * 转换
 *
 */
public class CaseMeetingConvertDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public static CaseMeetingSaveReqDTO caseMeetingConvert(CaseMeeting caseMeeting, Long userId, String userName, String joinUserIds) {
        // valueOf throws IllegalArgumentException when orderType is not the exact name of a
        // MeetingOrderEnum constant. A null meetingHour or meetingMin throws NullPointerException
        // at intValue(). The two timestamps are created separately and can differ by a few
        // milliseconds.
        return new CaseMeetingSaveReqDTO(caseMeeting.getLawCaseId(), null,
                caseMeeting.getMeetingType(), MeetingOrderEnum.valueOf(caseMeeting.getOrderType()),
                caseMeeting.getMeetingHour().intValue(), caseMeeting.getMeetingMin().intValue(),
                caseMeeting.getMeetingContent(), caseMeeting.getOrderAddress(),
                joinUserIds, new Date(), null, new Date(),
                null, caseMeeting.getSendRecordStatus(), caseMeeting.getCreateUser(), userId, userName);
    }

}
