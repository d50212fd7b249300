/*
 * Persistence mapping for a mediation case row in law_case, with key and status inherited from
 * BaseObject. Two request constructors build new cases, one from a direct application and one from
 * a third-party push. Each fixes its own starting status and progress and then runs init() for
 * status, version and timestamps. Three converters copy chosen fields into list and detail
 * response DTOs. convertLawCase applies an edited dispute location to an existing case in place.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.dto.responsedto.MediationListResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.ListPetitionAgentMediationResDTO;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.domain.base.BaseObject;
import com.dravivan.odr.referee.dto.requestdto.EditCaseDisputeReqDTO;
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

    /**
     * A copy of the organisation name kept next to orgId; nothing here keeps the two in sync.
     */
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

    /**
     * Set by init() for request-built cases; the no-arg and ID-only constructors leave it null.
     */
    @Column(name = "create_time")
    private Date createTime;

    @Column(name = "update_user")
    private String updateUser;

    @Column(name = "update_time")
    private Date updateTime;

    @Column(name = "create_user")
    private String createUser;

    /**
     * Starts at RefereeConst.DEFAULT_VERSION through init() and is not changed by any method here.
     */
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

    /**
     * Paired with areaCode; convertLawCase writes the code and name together.
     */
    @Column(name = "area_name")
    private String areaName;

    /** 纠纷发生地街道编码 */
    @Column(name = "street_code")
    private String streetCode;

    @Column(name = "street_name")
    private String streetName;

    /**
     * Carries only the ID. init() is not run, so status, version and both timestamps stay null.
     */
    public LawCase(Long id) {
        setId(id);
    }

    /** 新申请的案件：已提交申请；草稿编辑时带草稿ID */
    public LawCase(MediationCaseReqDTO reqDTO) {
        // The ID is copied even when null, so a brand-new application leaves this constructor with
        // no ID.
        setId(reqDTO.getId());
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
        this.disputeContent = reqDTO.getDisputeContent();
        // Status and progress are fixed no matter what the request holds: every case built here
        // starts at APPLY_SUBMIT with progress APPLY.
        this.lawCaseStatus = CaseStatusEnum.APPLY_SUBMIT.name();
        this.caseProgress = CaseProgressEnum.APPLY;
        // init() fills status, version and timestamps, which this request never supplies.
        init();
    }

    /** 第三方推送的案件：已提交并分配至调解机构 */
    public LawCase(MediationWhTdhCaseReqDTO reqDTO) {
        // Unlike the application constructor, this one copies no ID, case number, mediator,
        // creator or dispute content; those stay null until set elsewhere.
        this.disputeType = reqDTO.getDisputeType();
        this.disputeTypeCode = reqDTO.getDisputeTypeCode();
        this.orgId = reqDTO.getOrgId();
        this.orgName = reqDTO.getOrgName();
        this.orgAreaCode = reqDTO.getOrgAreaCode();
        this.origin = reqDTO.getOrigin();
        this.createUser = reqDTO.getCreateUser();
        this.updateUser = reqDTO.getUpdateUser();
        // The case starts at WAIT_ALLOCATED_TO_MEDIATION_AGENCY with progress WAIT, even though
        // orgId was copied above.
        this.lawCaseStatus = CaseStatusEnum.WAIT_ALLOCATED_TO_MEDIATION_AGENCY.name();
        this.caseProgress = CaseProgressEnum.WAIT;
        init();
    }

    /**
     * Used by both request constructors. It marks the row in use through the inherited status
     * setter and applies the default version. updateTime reuses the same Date object as
     * createTime, so both start identical.
     */
    private void init() {
        setStatus(StatusEnum.USED.getCode());
        this.version = RefereeConst.DEFAULT_VERSION;
        this.createTime = new Date();
        this.updateTime = this.createTime;
    }

    /**
     * Reads this instance's own fields. Two values get special handling: caseProgress is
     * null-guarded and sent as its enum name, and disputeTypeCode is sent twice, as
     * disputeTypeCode and as eventTypeId.
     */
    public MediationInfoResDTO convertMediationInfoResDTO() {
        MediationInfoResDTO resDTO = new MediationInfoResDTO();
        resDTO.setId(getId());
        resDTO.setCaseNo(caseNo);
        resDTO.setLawCaseStatus(lawCaseStatus);
        resDTO.setCaseProgress(caseProgress == null ? null : caseProgress.name());
        resDTO.setDisputeType(disputeType);
        resDTO.setDisputeTypeCode(disputeTypeCode);
        resDTO.setEventTypeId(disputeTypeCode);
        resDTO.setOrgId(orgId);
        resDTO.setOrgName(orgName);
        resDTO.setMediatorId(mediatorId);
        resDTO.setMediatorName(mediatorName);
        resDTO.setAreaCode(areaCode);
        resDTO.setAreaName(areaName);
        resDTO.setCreateTime(createTime);
        return resDTO;
    }

    /**
     * Reads every value from the argument, not from this instance, so the result describes the
     * argument. This list row carries no progress, mediator or dispute code.
     */
    public MediationListResDTO convertMediationListResDTO(LawCase lawCase) {
        MediationListResDTO resDTO = new MediationListResDTO();
        resDTO.setId(lawCase.getId());
        resDTO.setCaseNo(lawCase.getCaseNo());
        resDTO.setLawCaseStatus(lawCase.getLawCaseStatus());
        resDTO.setDisputeType(lawCase.getDisputeType());
        resDTO.setAreaCode(lawCase.getAreaCode());
        resDTO.setOrgName(lawCase.getOrgName());
        resDTO.setCreateTime(lawCase.getCreateTime());
        resDTO.setUpdateTime(lawCase.getUpdateTime());
        return resDTO;
    }

    /**
     * Static counterpart for the petition-agent list. It null-guards progress like
     * convertMediationInfoResDTO, so a case without progress maps to a null string instead of
     * throwing.
     */
    public static ListPetitionAgentMediationResDTO toListPetitionAgentMediationResDTO(LawCase lawCase) {
        ListPetitionAgentMediationResDTO resDTO = new ListPetitionAgentMediationResDTO();
        resDTO.setId(lawCase.getId());
        resDTO.setCaseNo(lawCase.getCaseNo());
        resDTO.setLawCaseStatus(lawCase.getLawCaseStatus());
        resDTO.setCaseProgress(lawCase.getCaseProgress() == null ? null : lawCase.getCaseProgress().name());
        resDTO.setDisputeType(lawCase.getDisputeType());
        resDTO.setOrgName(lawCase.getOrgName());
        resDTO.setMediatorName(lawCase.getMediatorName());
        resDTO.setCreateTime(lawCase.getCreateTime());
        return resDTO;
    }

    /** 重新分配原因（字典编码），非空表示已申请重新分配 */
    @Column(name = "tab")
    private String tab;

    /** 重新分配详细原因 */
    @Column(name = "tab_detail")
    private String tabDetail;

    /** 诉讼（司法确认）案号 */
    @Column(name = "suit_no")
    private String suitNo;

    /** 预登记审批情况 */
    @Column(name = "pre_registration_approval")
    private String preRegistrationApproval;

    /** 行政管理具体事项编码 */
    @Column(name = "istrative_manage_specific_code")
    private String istrativeManageSpecificCode;

    /**
     * Name stored beside its code, as are the subject and act pairs below; nothing here checks
     * that a name matches its code.
     */
    @Column(name = "istrative_manage_specific_name")
    private String istrativeManageSpecificName;

    /** 行政管理主体编码 */
    @Column(name = "istrative_manage_subject_code")
    private String istrativeManageSubjectCode;

    @Column(name = "istrative_manage_subject_name")
    private String istrativeManageSubjectName;

    /** 行政行为编码 */
    @Column(name = "istrative_act_code")
    private String istrativeActCode;

    @Column(name = "istrative_act_name")
    private String istrativeActName;

    /** 视频ID */
    @Column(name = "video_id")
    private Long videoId;

    /** 修改纠纷信息：请求中非空的纠纷发生地写入案件 */
    public static LawCase convertLawCase(LawCase lawCase, EditCaseDisputeReqDTO dto) {
        // A null areaCode leaves both area fields untouched. When the code is present the name is
        // copied even if it is null, so a request with a code and no name clears the stored area
        // name.
        if (dto.getAreaCode() != null) {
            lawCase.setAreaCode(dto.getAreaCode());
            lawCase.setAreaName(dto.getAreaName());
        }
        // Street fields follow the same rule as the area fields and are checked on their own. For
        // example, a request with only streetCode set changes the street pair and leaves the area
        // pair as it was.
        if (dto.getStreetCode() != null) {
            lawCase.setStreetCode(dto.getStreetCode());
            lawCase.setStreetName(dto.getStreetName());
        }
        // Returns the same instance it was given, now changed; no new case is created.
        return lawCase;
    }


    /** 纠纷内容 */
    @Column(name = "dispute_content")
    private String disputeContent;}
