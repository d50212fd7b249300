package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.domain.base.BaseObject;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationWhTdhCaseReqDTO;
import com.dravivan.odr.referee.enums.CaseProgressEnum;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 案件
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@Table(name = "law_case")
public class LawCase extends BaseObject {

    private static final long serialVersionUID = 1L;

    /** 案号 */
    @Column(name = "case_no")
    private String caseNo;

    /** 案件状态 */
    @Column(name = "law_case_status")
    private String lawCaseStatus;

    /** 案件进度：APPLY、WAIT、START、SUCCESS、FAIL 等 */
    @Column(name = "case_progress")
    private CaseProgressEnum caseProgress;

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

    @Column(name = "create_time")
    private Date createTime;

    @Column(name = "update_user")
    private String updateUser;

    @Column(name = "update_time")
    private Date updateTime;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "version")
    private Integer version;

    /** 备注，第三方推送的案件为其案件ID */
    @Column(name = "remark")
    private String remark;

    /** 机构是否已确认（受理） */
    @Column(name = "org_confirm")
    private Boolean orgConfirm;

    /** 调解开始时间 */
    @Column(name = "start_time")
    private Date startTime;

    /** 结案时间 */
    @Column(name = "end_time")
    private Date endTime;

    /** 短信发送设置，见 SendSMSTypeEnum */
    @Column(name = "sms_off")
    private Integer smsOff;

    /** 是否已立案 */
    @Column(name = "docket")
    private Boolean docket;

    /** 网格员 */
    @Column(name = "grid_operator_id")
    private Long gridOperatorId;

    /** 网格员能否操作：1 能 */
    @Column(name = "grid_operator_operable")
    private String gridOperatorOperable;

    /** 审批情况，见 ApprovalSituationEnum */
    @Column(name = "approval_situation")
    private String approvalSituation;

    /** 纠纷发生地区县编码 */
    @Column(name = "area_code")
    private String areaCode;

    @Column(name = "area_name")
    private String areaName;

    /** 纠纷发生地街道编码 */
    @Column(name = "street_code")
    private String streetCode;

    @Column(name = "street_name")
    private String streetName;

    public LawCase(Long id) {
        setId(id);
    }

    /** 新申请的案件：已提交申请 */
    public LawCase(MediationCaseReqDTO reqDTO) {
        this.caseNo = reqDTO.getCaseNo();
        this.disputeType = reqDTO.getDisputeType();
        this.disputeTypeCode = reqDTO.getDisputeTypeCode();
        this.orgId = reqDTO.getOrgId();
        this.orgName = reqDTO.getOrgName();
        this.orgAreaCode = reqDTO.getOrgAreaCode();
        this.mediatorId = reqDTO.getMediatorId();
        this.mediatorName = reqDTO.getMediatorName();
        this.creatorId = reqDTO.getCreatorId();
        this.creatorType = reqDTO.getCreatorType();
        this.origin = reqDTO.getOrigin();
        this.createUser = reqDTO.getCreateUser();
        this.updateUser = reqDTO.getUpdateUser();
        this.lawCaseStatus = CaseStatusEnum.APPLY_SUBMIT.name();
        this.caseProgress = CaseProgressEnum.APPLY;
        init();
    }

    /** 第三方推送的案件：已提交并分配至调解机构 */
    public LawCase(MediationWhTdhCaseReqDTO reqDTO) {
        this.disputeType = reqDTO.getDisputeType();
        this.disputeTypeCode = reqDTO.getDisputeTypeCode();
        this.orgId = reqDTO.getOrgId();
        this.orgName = reqDTO.getOrgName();
        this.orgAreaCode = reqDTO.getOrgAreaCode();
        this.origin = reqDTO.getOrigin();
        this.createUser = reqDTO.getCreateUser();
        this.updateUser = reqDTO.getUpdateUser();
        this.lawCaseStatus = CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.name();
        this.caseProgress = CaseProgressEnum.WAIT;
        init();
    }

    private void init() {
        setStatus(StatusEnum.USED.getCode());
        this.version = RefereeConst.DEFAULT_VERSION;
        this.createTime = new Date();
        this.updateTime = this.createTime;
    }

    /** 纠纷内容 */
    @Column(name = "dispute_content")
    private String disputeContent;
}
