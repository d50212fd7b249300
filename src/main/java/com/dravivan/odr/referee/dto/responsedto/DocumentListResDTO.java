/*
 * Describes one row of a case's document list, together with the meeting it belongs to and that
 * meeting's participants. The two constructors let callers leave out the meeting status.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 案件文书列表项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DocumentListResDTO implements Serializable {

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

    /**
     * Eight-argument form for callers that have no meeting status. It delegates to the all-args
     * constructor.
     */
    public DocumentListResDTO(Long documentId, String documentName, String sendStatus, String documentType,
            String meetingId, String userIdStr, String meetingType, String docNamePrefix) {
        // status is the last all-args parameter, so the null fills it.
        this(documentId, documentName, sendStatus, documentType, meetingId, userIdStr, meetingType, docNamePrefix,
                null);
    }
}
