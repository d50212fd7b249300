/*
 * Persistence mapping for an organisation linked to a case in law_case_relation, with status
 * inherited from BaseObject. Its request constructor records a new information-sync organisation.
 * It copies the case and organisation details, fixes the source, stamps createTime and marks the
 * row in use.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.domain.base.BaseObject;
import com.dravivan.odr.referee.dto.requestdto.LawCaseRelationReqDTO;
import com.dravivan.odr.referee.enums.CaseRelationEnum;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 案件关联单位
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Table(name = "law_case_relation")
public class LawCaseRelation extends BaseObject {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    @Column(name = "law_case_id")
    private Long lawCaseId;

    /** 单位ID */
    @Column(name = "org_id")
    private Long orgId;

    /** 单位名称 */
    @Column(name = "org_name")
    private String orgName;

    /** 单位类型 */
    @Column(name = "org_type")
    private String orgType;

    /** 来源：SYCN_ORG 信息同步单位 */
    @Column(name = "org_source")
    private String orgSource;

    /**
     * Set only by the request constructor; the no-arg constructor leaves it null.
     */
    @Column(name = "create_time")
    private Date createTime;

    /** 新的信息同步单位 */
    public LawCaseRelation(LawCaseRelationReqDTO reqDTO) {
        this.lawCaseId = reqDTO.getLawCaseId();
        this.orgId = reqDTO.getOrgId();
        this.orgName = reqDTO.getOrgName();
        this.orgType = reqDTO.getOrgType();
        // The source is always SYCN_ORG for rows built here, whatever the request holds.
        this.orgSource = CaseRelationEnum.SYCN_ORG.name();
        this.createTime = new Date();
        setStatus(StatusEnum.USED.getCode());
    }
}
