/*
 * Carries a dossier's in-volume information: case number, dossier name, organization, mediators,
 * agreement number, case start and completion dates, storage period, creator and remark.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 卷宗卷内信息
 */
@Data
public class DossierVolumeResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long lawCaseId;

    private String caseNo;

    private String lawCaseDossierName;

    private String orgName;

    private String mediatorsName;

    private String agreementNumber;

    private Date caseCreateTime;

    private Date caseCompleteTime;

    private Integer storagePeriod;

    private String createUser;

    private Date createTime;

    private String remark;
}
