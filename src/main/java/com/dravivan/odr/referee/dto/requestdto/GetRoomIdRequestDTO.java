/*
 * Intranet venue lookup by court code and case number, optionally narrowed by hearing order and
 * meeting type.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 内网会场查询
 */
@Data
public class GetRoomIdRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 法院代码 */
    private String courtCode;

    /** 案号（会场名称） */
    private String caseNumberCode;

    /** 第几次开庭，空为不限 */
    private Integer caseOrder;

    /** 会议类型，空为不限 */
    private String meetingType;
}
