/*
 * Finds a hearing venue from the case number, the court code and the hearing's place in sequence,
 * optionally filtered by remark.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 按案号与开庭次序查会场
 */
@Data
public class MeetingInfoRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案号（会场名称） */
    private String caseNumberCode;

    /** 法院代码 */
    private String courtCode;

    /** 第几次开庭 */
    private Integer caseOrder;

    /** 备注，空为不限 */
    private String remark;
}
