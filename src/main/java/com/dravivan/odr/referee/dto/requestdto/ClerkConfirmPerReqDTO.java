/*
 * Query for one person's confirmation records on a document. The all-args constructor takes
 * userId, lawCaseId and documentId as three adjacent Longs, so the arguments must follow
 * declaration order exactly.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查询个人的文书确认记录
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClerkConfirmPerReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 确认人ID */
    private Long userId;

    private Long lawCaseId;

    private Long documentId;

    /** 确认人类型，见 CaseUserTypeEnum */
    private String confirmUserType;
}
