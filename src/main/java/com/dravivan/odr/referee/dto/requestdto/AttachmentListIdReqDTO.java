package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 案件或会议的材料
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AttachmentListIdReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private Long meetingId;
}
