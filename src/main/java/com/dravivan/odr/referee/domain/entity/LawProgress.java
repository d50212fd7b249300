/*
 * Maps a law_progress row, one timeline entry for a subject such as a case. An entry holds a
 * status, text, an optional JSON payload, a related document, confirmers and the owning
 * organization. The one-argument constructor builds an object holding only documentId.
 * convertMediationProgressResDTO projects an entry for display. DisputeToAliRequestDTO reads
 * progressContent from these rows, keeping the order of the list it receives.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.domain.base.BaseObject;
import com.dravivan.odr.referee.dto.responsedto.MediationProgressResDTO;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 进展记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Table(name = "law_progress")
public class LawProgress extends BaseObject {

    private static final long serialVersionUID = 1L;

    /** 主体ID，案件进展为案件ID */
    @Column(name = "subject_id")
    private Long subjectId;

    /** 主体类型，如 LAW_CASE_TYPE */
    @Column(name = "subject_type")
    private String subjectType;

    /** 主体名称（案号） */
    @Column(name = "subject_name")
    private String subjectName;

    @Column(name = "case_no")
    private String caseNo;

    /** 进展状态 */
    @Column(name = "progress_status")
    private String progressStatus;

    /** 进展内容 */
    @Column(name = "progress_content")
    private String progressContent;

    @Column(name = "create_user_id")
    private Long createUserId;

    @Column(name = "create_time")
    private Date createTime;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "update_user")
    private String updateUser;

    @Column(name = "version")
    private Integer version;

    @Column(name = "remark")
    private String remark;

    /** 进展 JSON，如会议ID、视频房间号、文书信息 */
    @Column(name = "progress_json")
    private String progressJson;

    /** 文书ID */
    @Column(name = "document_id")
    private Long documentId;

    /** 相关人员（确认人）ID，逗号分隔 */
    @Column(name = "personnels")
    private String personnels;

    /** 原因类型 */
    @Column(name = "reason_type")
    private String reasonType;

    /** 案件所属机构 */
    @Column(name = "org_id")
    private Long orgId;

    @Column(name = "org_area_code")
    private String orgAreaCode;

    /** 按文书ID查进展的条件 */
    public LawProgress(Long documentId) {
        // All other fields stay null, so documentId is the only field that constrains a lookup
        // built from this object.
        this.documentId = documentId;
    }

    /**
     * Although updateTime is declared after the constructor, it is an ordinary mapped column with
     * generated accessors like the others.
     */
    @Column(name = "update_time")
    private Date updateTime;

    public MediationProgressResDTO convertMediationProgressResDTO() {
        MediationProgressResDTO resDTO = new MediationProgressResDTO();
        // The id comes from the inherited getter, since this class declares no id field of its
        // own. Only five fields are exposed, so the JSON payload, document id and organization
        // never reach the response.
        resDTO.setId(getId());
        resDTO.setProgressStatus(progressStatus);
        resDTO.setProgressContent(progressContent);
        resDTO.setCreateUser(createUser);
        resDTO.setCreateTime(createTime);
        return resDTO;
    }
}
