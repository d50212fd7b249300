/*
 * Joins an intranet hearing room with its case: room id, the parent main-room id that stands for
 * the case, the case number used as the room name, cause, type, court, intranet case id, status
 * and scheduled time.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 内网会场及案件信息
 */
@Data
public class IntranetMeetingCaseInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场 id */
    private Long id;

    /** 主会场（案件）id */
    private Long parentId;

    /** 案号（会场名称） */
    private String name;

    private String causeName;

    private String caseType;

    private String orgName;

    /** 内网案件 id */
    private String thirdCaseId;

    /** 案件状态 */
    private String caseStatus;

    /** 排期时间 */
    private Date orderTime;
}
