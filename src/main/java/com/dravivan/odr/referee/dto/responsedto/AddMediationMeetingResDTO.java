/*
 * Response describing a created or joined meeting: its id, room number, scheduled time, name and
 * attendee list. The attendee list reuses the request-side MediationMeetingUserInfoReqDTO type.
 */
package com.dravivan.odr.referee.dto.responsedto;

import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 新建的会议或加入会议的人员
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AddMediationMeetingResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long mediationMeetingId;

    /** 房间号 */
    private String roomId;

    /** 预约时间 */
    private Date orderTime;

    /** 会议名称 */
    private String name;

    /** 参会人员 */
    private List<MediationMeetingUserInfoReqDTO> litigantList;

    public AddMediationMeetingResDTO(Long mediationMeetingId, String roomId, Date orderTime,
            List<MediationMeetingUserInfoReqDTO> litigantList) {
        // Delegates to the Lombok all-argument constructor, whose order is id, roomId, orderTime,
        // name, litigantList, and passes null for name. Reordering the fields could silently swap
        // the two String arguments.
        this(mediationMeetingId, roomId, orderTime, null, litigantList);
    }
}
