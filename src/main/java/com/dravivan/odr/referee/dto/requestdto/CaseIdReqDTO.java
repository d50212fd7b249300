/*
 * Request keyed by one case id, with an optional meeting-type filter held as a String.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件ID
 */
@Data
public class CaseIdReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long caseId;


    /** 会议类型，为空不限 */
    private String mediationMeetingType;}
