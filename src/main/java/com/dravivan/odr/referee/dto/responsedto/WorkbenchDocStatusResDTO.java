/*
 * Status of one document on the workbench: its id, type, name and meeting. The all-args
 * constructor takes (documentId, documentType, docName, meetingId, waitConfirm).
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 工作台文书状态
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WorkbenchDocStatusResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 文书ID */
    private Long documentId;

    /** 文书类型 */
    private String documentType;

    /** 文书名称 */
    private String docName;

    /** 会议ID */
    private Long meetingId;

    /** 是否待确认 */
    private Boolean waitConfirm;
}
