/*
 * One meeting of a user's case, for listing. It holds the meeting id, name, type, status and
 * scheduled-to-end window, with the case number, the lawCaseId and caseId fields, and the
 * applicant and respondent names as string lists.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 用户的案件会议
 */
@Data
public class UserCaseMeetingListResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long lawCaseId;

    private String caseNo;

    private String meetingName;

    private String meetingType;

    private Date orderTime;

    private Date endTime;

    private String meetingStatus;

    /** 案件ID */
    private Long caseId;

    /** 申请人 */
    private List<String> applyUserList;

    /** 被申请人 */
    private List<String> respondentUserList;
}
