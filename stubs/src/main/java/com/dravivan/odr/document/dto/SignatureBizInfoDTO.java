package com.dravivan.odr.document.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's document service (not served by any registry): the business
 * information of a document signature, a signer confirming a case's document.
 */
@Data
public class SignatureBizInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 业务ID，即案件ID */
    private Long bizId;

    private Long docId;

    private String docName;

    /** 文书类型 */
    private String docType;

    /** 笔录所属会议ID */
    private Long meetId;

    /** 签署人 */
    private Long userId;

    private String userName;

    /** 签署人的案件人员类型 */
    private String caseUserType;

    /** 已确认的人员ID，逗号分隔 */
    private String confirmIds;

    /** 被替代而失效的文书ID */
    private Long docIdDisable;

    /** 是否该文书最后一个签署的人（签署后文书全部确认） */
    private Boolean isAllLast;
}
