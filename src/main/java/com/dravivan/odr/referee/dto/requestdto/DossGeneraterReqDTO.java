/*
 * Request to build a case dossier from chosen materials. The attachment ids arrive in one String
 * rather than a list, and the operator is recorded.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 生成卷宗：选用的案件材料
 */
@Data
public class DossGeneraterReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private String attachmentIds;

    private Long userId;

    private String userName;
}
