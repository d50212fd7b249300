package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 案件
 */
@Data
@Table(name = "law_case")
public class LawCase implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 案号 */
    @Column(name = "case_no")
    private String caseNo;

    /** 案件状态 */
    @Column(name = "law_case_status")
    private String lawCaseStatus;

    /** 案件进度：APPLY、WAIT、START、SUCCESS、FAIL 等 */
    @Column(name = "case_progress")
    private String caseProgress;

    /** 纠纷类型 */
    @Column(name = "dispute_type")
    private String disputeType;

    /** 纠纷类型编码 */
    @Column(name = "dispute_type_code")
    private String disputeTypeCode;

    /** 调解机构 */
    @Column(name = "org_id")
    private Long orgId;

    @Column(name = "org_name")
    private String orgName;

    /** 调解机构区域编码 */
    @Column(name = "org_area_code")
    private String orgAreaCode;

    /** 调解员 */
    @Column(name = "mediator_id")
    private Long mediatorId;

    @Column(name = "mediator_name")
    private String mediatorName;

    @Column(name = "creator_id")
    private Long creatorId;

    /** 创建人类型（角色） */
    @Column(name = "creator_type")
    private String creatorType;

    /** 案件来源，法院委派为 COURT */
    @Column(name = "origin")
    private String origin;

    /** 分流：first 初次分流，second 二次分流 */
    @Column(name = "distributary")
    private String distributary;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    @Column(name = "create_time")
    private Date createTime;

    @Column(name = "update_user")
    private String updateUser;

    @Column(name = "update_time")
    private Date updateTime;
}
