package com.dravivan.basic.chat.api.dto.request;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the platform's chat service (not served by any registry): a video room to create
 * for a subject (a meeting), open from the start time to the end time.
 */
@Data
@NoArgsConstructor
public class VideoRoomReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 业务类型，如会议类型 */
    private String subjectType;

    /** 业务主体 id */
    private String subjectId;

    private List<MemberReqDTO> members;

    private Date startTime;

    private Date endTime;

    public VideoRoomReqDTO(String subjectType, String subjectId, List<MemberReqDTO> members) {
        this.subjectType = subjectType;
        this.subjectId = subjectId;
        this.members = members;
    }
}
