/*
 * Maps one row of law_case_transfer_history, recording that a case moved from one organization to
 * another and the reason given. Each side's organization name is stored next to its id. Because
 * equals and hashCode are generated with callSuper, they compare BaseObject's fields as well as
 * the ones declared here.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.domain.base.BaseObject;

import javax.persistence.Column;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 案件转移记录
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Table(name = "law_case_transfer_history")
public class LawCaseTransferHistory extends BaseObject {

    private static final long serialVersionUID = 1L;

    /** 案件ID */
    @Column(name = "law_case_id")
    private Long lawCaseId;

    /** 转出机构ID */
    @Column(name = "from_org_id")
    private Long fromOrgId;

    /** 转出机构 */
    @Column(name = "from_org_name")
    private String fromOrgName;

    /** 转入机构ID */
    @Column(name = "to_org_id")
    private Long toOrgId;

    /** 转入机构 */
    @Column(name = "to_org_name")
    private String toOrgName;

    /** 转移原因 */
    @Column(name = "reason")
    private String reason;

    @Column(name = "create_user")
    private String createUser;
}
