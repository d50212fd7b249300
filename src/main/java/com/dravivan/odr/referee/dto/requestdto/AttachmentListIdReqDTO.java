/*
 * Request holding the case and meeting ids used to list the materials of one meeting or case.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

/**
 * 会议（或案件）的材料
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AttachmentListIdReqDTO implements Serializable {

    /**
     * Java serialization accepts a stream only if this id matches, so it stays fixed across
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The all-args constructor takes (caseId, meetingId) in declaration order, and both are Long,
     * so reordering these fields would silently swap the arguments.
     */
    private Long caseId;

    private Long meetingId;
}
