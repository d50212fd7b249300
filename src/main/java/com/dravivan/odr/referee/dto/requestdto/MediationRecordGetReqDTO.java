/*
 * Looks up the record taken in one meeting, given the meeting and its case.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 查询会议的笔录
 */
@Data
public class MediationRecordGetReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lawCaseId;

    private Long meetingId;
}
