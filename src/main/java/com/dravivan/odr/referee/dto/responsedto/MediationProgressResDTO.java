/*
 * Carries one progress entry of a case: a status string whose values follow CaseStatusEnum, free
 * text, and the entry's creator and creation time.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 案件进展
 */
@Data
public class MediationProgressResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    /** 进展状态，见 CaseStatusEnum */
    private String progressStatus;

    private String progressContent;

    private String createUser;

    private Date createTime;
}
