/*
 * Serializable progress request with case id and number, a status code and the acting user; status
 * is boxed, so it can also arrive null.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 司法确认裁定书进展
 */
@Data
public class AddProgressReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private String caseNo;

    /** 0 裁定确认有效，1 驳回申请 */
    private Integer status;

    private Long userId;

    private String userName;
}
