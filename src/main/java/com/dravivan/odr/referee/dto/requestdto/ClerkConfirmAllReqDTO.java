package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文书全部确认记录查询
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClerkConfirmAllReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long lawCaseId;

    private Long documentId;

    private String confirmUserType;
}
