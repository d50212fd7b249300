/*
 * Persistence mapping for a case dossier row in law_case_dossier. It holds case identity, parties,
 * mediators, agreement number and year, audit state and auditor, attached material IDs, retention
 * period and audit fields. It is a Lombok data holder. Its only logic is a static mapper that
 * copies summary fields into a GetSuccessDossierByCaseNoResDTO.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.dto.responsedto.GetSuccessDossierByCaseNoResDTO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 案件卷宗
 */
@Data
@Table(name = "law_case_dossier")
public class LawCaseDossier implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null on a new object; the JDBC generator has the database assign it on insert.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 案件ID */
    @Column(name = "law_case_id")
    private Long lawCaseId;

    /** 案号 */
    @Column(name = "case_no")
    private String caseNo;

    /** 卷宗名称 */
    @Column(name = "law_case_dossier_name")
    private String lawCaseDossierName;

    /** 纠纷类型 */
    @Column(name = "dispute_type")
    private String disputeType;

    /** 调解机构 */
    @Column(name = "org_name")
    private String orgName;

    /** 调解员 */
    @Column(name = "mediators_name")
    private String mediatorsName;

    /** 协议书编号 */
    @Column(name = "agreement_number")
    private String agreementNumber;

    /** 审核状态：AUDIT_COMMIT 已提交，AUDIT_SUCCESS 审核通过，AUDIT_FAILURE 审核不通过，AUDIT_BACKOUT 已退回 */
    @Column(name = "check_status")
    private String checkStatus;

    /** 审核时间 */
    @Column(name = "auditor_time")
    private Date auditorTime;

    /** 卷宗材料（附件ID，逗号分隔） */
    @Column(name = "attachment_ids")
    private String attachmentIds;

    /**
     * Time the dossier row was created. This differs from caseCreateTime below, which holds when
     * the case itself was accepted.
     */
    @Column(name = "create_time")
    private Date createTime;

    /**
     * Copies eight fields: case ID, case number, dossier name, dispute type, organisation,
     * mediators, agreement number and audit time. The dossier's own id, check status, attachment
     * IDs and auditor name are not included. A null argument throws NullPointerException.
     */
    public static GetSuccessDossierByCaseNoResDTO getSuccessDossierByCaseNoResDTO(LawCaseDossier dossier) {
        GetSuccessDossierByCaseNoResDTO resDTO = new GetSuccessDossierByCaseNoResDTO();
        resDTO.setLawCaseId(dossier.getLawCaseId());
        resDTO.setCaseNo(dossier.getCaseNo());
        resDTO.setLawCaseDossierName(dossier.getLawCaseDossierName());
        resDTO.setDisputeType(dossier.getDisputeType());
        resDTO.setOrgName(dossier.getOrgName());
        resDTO.setMediatorsName(dossier.getMediatorsName());
        resDTO.setAgreementNumber(dossier.getAgreementNumber());
        resDTO.setAuditorTime(dossier.getAuditorTime());
        return resDTO;
    }

    /** 申请人（逗号分隔） */
    @Column(name = "applicant_names")
    private String applicantNames;

    /** 调解员（建档人）id */
    @Column(name = "creator_id")
    private Long creatorId;

    /** 建档人 */
    @Column(name = "create_user")
    private String createUser;

    /** 审核人 */
    @Column(name = "auditor_name")
    private String auditorName;

    /** 案件受理时间 */
    @Column(name = "case_create_time")
    private Date caseCreateTime;

    /** 案件结案时间 */
    @Column(name = "case_complete_time")
    private Date caseCompleteTime;

    @Column(name = "remark")
    private String remark;

    /** 调解机构ID */
    @Column(name = "org_id")
    private Long orgId;

    /** 调解员ID */
    @Column(name = "mediator_id")
    private Long mediatorId;

    /** 保管期限（年） */
    @Column(name = "storage_period")
    private Integer storagePeriod;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    /** 纠纷类型编码 */
    @Column(name = "dispute_type_code")
    private String disputeTypeCode;

    /** 协议书年份 */
    @Column(name = "agreement_year")
    private String agreementYear;

    /** 审核人ID */
    @Column(name = "auditor_id")
    private Long auditorId;

    /**
     * This class does not fill the update fields; callers set them.
     */
    @Column(name = "update_user")
    private String updateUser;

    @Column(name = "update_time")
    private Date updateTime;
}
