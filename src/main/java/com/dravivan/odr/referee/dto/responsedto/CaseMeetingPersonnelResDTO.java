/*
 * One attendee's meeting entry. It joins case data (id and number) with meeting data (id, name,
 * status and scheduled time), plus the attendee id and the URL for joining.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 参会人员的会议
 */
@Data
public class CaseMeetingPersonnelResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long caseId;

    /** 案号 */
    private String caseNo;

    /** 会议ID */
    private Long meetingId;

    /** 会议名称 */
    private String meetingName;

    /** 会议状态 */
    private String meetingStatus;

    /** 预约时间 */
    private Date orderTime;

    /** 参会人ID */
    private Long userId;

    /** 参会地址 */
    private String meetingUrl;
}
