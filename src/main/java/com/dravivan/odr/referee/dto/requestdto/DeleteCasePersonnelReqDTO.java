/*
 * Request to remove one personnel record from a case, by case id and record id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 删除案件人员
 */
@Data
public class DeleteCasePersonnelReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    private Long caseId;

    /** 人员记录ID */
    private Long personnelId;
}
