/*
 * Query for all confirmation records of one document in a case. The all-args constructor order is
 * (lawCaseId, documentId, confirm).
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查询文书全部确认记录
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClerkConfirmAllReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lawCaseId;

    private Long documentId;

    /** 确认状态，为空不限 */
    private String confirm;
}
