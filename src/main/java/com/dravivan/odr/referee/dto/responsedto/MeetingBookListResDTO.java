/*
 * Lists a case meeting with its record document: the document's id, name, send status and type;
 * the meeting's string id, type and status; the attendees' ids as one comma-separated string; and
 * the prefix for record names.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件会议及其笔录
 */
@Data
public class MeetingBookListResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long documentId;

    private String documentName;

    private String sendStatus;

    private String documentType;

    private String meetingId;

    /** 参会人员ID，逗号分隔 */
    private String userIdStr;

    private String meetingType;

    /** 笔录名称前缀 */
    private String docNamePrefix;

    /** 会议状态 */
    private String status;
}
