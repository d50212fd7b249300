/*
 * Persistence mapping for a person tied to a case in law_case_personnel: a party, an agent or a
 * helper mediator, optionally bound to one document through documentId. Constructors build rows
 * from different request DTOs. Every one except the no-arg and user-ID-only constructors finishes
 * with init(). Two converters map rows back to response DTOs. getLawCasePersonnel merges an edit
 * request into a stored row by copying only non-null values.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseUserReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationWhTdhCaseUserReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProtocolPersonnelResDTO;
import com.dravivan.odr.referee.enums.RegisterOriginEnum;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.bean.copier.CopyOptions;
import lombok.Data;
import lombok.NoArgsConstructor;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.dto.requestdto.CaseProtocolPersonnelReqDTO;

/**
 * 案件人员（当事人、代理人、调解员等）
 */
@Data
@NoArgsConstructor
@Table(name = "law_case_personnel")
public class LawCasePersonnel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null on a new object; the JDBC generator has the database fill it on insert.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 案件ID */
    @Column(name = "law_case_id")
    private Long lawCaseId;

    /** 用户ID */
    @Column(name = "user_id")
    private Long userId;

    /** 案件人员类型：APPLICANT 申请人，RESPONDENT 被申请人，MEDIATOR_HELP 协助调解员等 */
    @Column(name = "case_user_type")
    private String caseUserType;

    /** 用户类型：自然人、法人等 */
    @Column(name = "user_type")
    private String userType;

    @Column(name = "user_name")
    private String userName;

    /** 统一社会信用代码 */
    @Column(name = "credit_code")
    private String creditCode;

    /** 法定代表人 */
    @Column(name = "corporation")
    private String corporation;

    @Column(name = "sex")
    private String sex;

    @Column(name = "phone")
    private String phone;

    @Column(name = "id_card")
    private String idCard;

    /**
     * No constructor here sets the province, city, area or street fields; they are stored only
     * when a caller sets them.
     */
    @Column(name = "prov_code")
    private String provCode;

    @Column(name = "city_code")
    private String cityCode;

    @Column(name = "area_code")
    private String areaCode;

    @Column(name = "street_code")
    private String streetCode;

    @Column(name = "prov_name")
    private String provName;

    @Column(name = "city_name")
    private String cityName;

    @Column(name = "area_name")
    private String areaName;

    @Column(name = "street_name")
    private String streetName;

    @Column(name = "address")
    private String address;

    /** 代理人姓名 */
    @Column(name = "agent_name")
    private String agentName;

    /** 代理人类型 */
    @Column(name = "agent_type")
    private String agentType;

    @Column(name = "agent_sex")
    private String agentSex;

    @Column(name = "agent_phone")
    private String agentPhone;

    @Column(name = "agent_id_card")
    private String agentIdCard;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    /** 代理人的用户ID */
    @Column(name = "agent_id")
    private Long agentId;

    /** 当事人注册来源 */
    @Column(name = "user_register_origin")
    private RegisterOriginEnum userRegisterOrigin;

    /** 代理人注册来源 */
    @Column(name = "agent_register_origin")
    private RegisterOriginEnum agentRegisterOrigin;

    /** 同类当事人中的顺序，从 1 起 */
    @Column(name = "user_order")
    private Integer userOrder;

    /**
     * Only the document-mediator constructor sets the two user audit fields; other constructors
     * leave them null.
     */
    @Column(name = "create_user")
    private String createUser;

    @Column(name = "create_time")
    private Date createTime;

    @Column(name = "update_user")
    private String updateUser;

    @Column(name = "version")
    private Integer version;

    /**
     * Maps an application party and its agent, case ID and order. agentSex, agentIdCard,
     * creditCode and the address-region fields are not copied and stay null.
     */
    public LawCasePersonnel(MediationCaseUserReqDTO dto) {
        this.userId = dto.getUserId();
        this.caseUserType = dto.getCaseUserType();
        this.userType = dto.getUserType();
        // RPA imports name the party in name only
        this.userName = dto.getUserName() != null ? dto.getUserName() : dto.getName();
        this.phone = dto.getPhone();
        this.idCard = dto.getIdCard();
        this.sex = dto.getSex();
        this.corporation = dto.getCorporation();
        this.address = dto.getAddress();
        this.userRegisterOrigin = dto.getUserRegisterOrigin();
        this.agentId = dto.getAgentId();
        this.agentName = dto.getAgentName();
        this.agentPhone = dto.getAgentPhone();
        this.agentType = dto.getAgentType();
        this.agentRegisterOrigin = dto.getAgentRegisterOrigin();
        this.lawCaseId = dto.getCaseId();
        this.userOrder = dto.getOrder();
        init();
    }

    /**
     * Copies only identity, type, contact and registration origin. lawCaseId, agent fields and
     * userOrder stay null until set elsewhere.
     */
    public LawCasePersonnel(MediationWhTdhCaseUserReqDTO dto) {
        this.userId = dto.getUserId();
        this.caseUserType = dto.getCaseUserType();
        this.userType = dto.getUserType();
        this.userName = dto.getUserName();
        this.phone = dto.getPhone();
        this.idCard = dto.getIdCard();
        this.sex = dto.getSex();
        this.userRegisterOrigin = dto.getUserRegisterOrigin();
        init();
    }

    /**
     * Marks the row in use, applies the default version and stamps createTime. There is no update
     * time to set, because this entity has no such field.
     */
    private void init() {
        this.status = StatusEnum.USED.getCode();
        this.version = RefereeConst.DEFAULT_VERSION;
        this.createTime = new Date();
    }

    /**
     * Carries only a user ID. init() is not run, so status, version and createTime stay null.
     */
    public LawCasePersonnel(Long userId) {
        this.userId = userId;
    }

    /** 转为案件人员 */
    public MediationCasePersonnelDTO mediationCasePersonnelDTOConvert() {
        // userName is written to both userName and name of the DTO. sex, idCard, address and order
        // are not carried over.
        MediationCasePersonnelDTO dto = new MediationCasePersonnelDTO();
        dto.setId(id);
        dto.setLawCaseId(lawCaseId);
        dto.setUserId(userId);
        dto.setUserName(userName);
        dto.setName(userName);
        dto.setCaseUserType(caseUserType);
        dto.setUserType(userType);
        dto.setPhone(phone);
        dto.setAgentId(agentId);
        dto.setAgentName(agentName);
        dto.setAgentType(agentType);
        dto.setAgentPhone(agentPhone);
        dto.setStatus(status);
        return dto;
    }

    /** 转为协议人员 */
    public CaseProtocolPersonnelResDTO caseProtocolPersonnelResDTOConvert() {
        // A narrower mapping than the one above: userType and status are not included.
        CaseProtocolPersonnelResDTO resDTO = new CaseProtocolPersonnelResDTO();
        resDTO.setId(id);
        resDTO.setLawCaseId(lawCaseId);
        resDTO.setUserId(userId);
        resDTO.setUserName(userName);
        resDTO.setCaseUserType(caseUserType);
        resDTO.setPhone(phone);
        resDTO.setAgentId(agentId);
        resDTO.setAgentName(agentName);
        resDTO.setAgentPhone(agentPhone);
        resDTO.setAgentType(agentType);
        return resDTO;
    }

    /** 送达地址确认书附件ID */
    @Column(name = "law_attachment_id")
    private Long lawAttachmentId;

    /** 修改人员：请求中非空的值写入已有人员 */
    public static LawCasePersonnel getLawCasePersonnel(LawCasePersonnel entity, MediationCaseUserReqDTO dto) {
        // Builds a temporary row from the request so that the same field mapping as the
        // application constructor applies, including the name fallback.
        LawCasePersonnel req = new LawCasePersonnel(dto);
        // The temporary constructor's init() set status, version and createTime. Clearing them
        // stops the copy below from overwriting the stored row's values, because null sources are
        // skipped.
        req.setStatus(null);
        req.setVersion(null);
        req.setCreateTime(null);
        // Hutool copies every non-null property of req onto entity by name, so a field missing
        // from the request keeps its stored value and cannot be cleared this way. For example,
        // with stored phone A and a request that has a null phone and name B, phone stays A and
        // userName becomes B.
        BeanUtil.copyProperties(req, entity, CopyOptions.create().setIgnoreNullValue(true));
        // Returns the same instance that was passed in, now updated.
        return entity;
    }


    /** 所属文书ID，空为案件人员 */
    @Column(name = "document_id")
    private Long documentId;

    /** 所属文书类型 */
    @Column(name = "document_type")
    private String documentType;

    /** 文书成员 */
    public LawCasePersonnel(CaseProtocolPersonnelReqDTO dto) {
        // lawCaseId, documentId and documentType are left null by this constructor.
        this.userId = dto.getUserId();
        // This request carries the type as an enum, and it is stored by its name. A null type
        // stays null instead of throwing.
        this.caseUserType = dto.getCaseUserType() == null ? null : dto.getCaseUserType().name();
        this.userType = dto.getUserType();
        this.userName = dto.getUserName();
        this.corporation = dto.getCorporation();
        this.sex = dto.getSex();
        this.phone = dto.getPhone();
        this.idCard = dto.getIdCard();
        this.agentId = dto.getAgentId();
        this.agentName = dto.getAgentName();
        this.agentType = dto.getAgentType();
        this.agentSex = dto.getAgentSex();
        this.agentPhone = dto.getAgentPhone();
        this.agentIdCard = dto.getAgentIdCard();
        this.userOrder = dto.getOrder();
        init();
    }

    /** 文书的协助调解员 */
    public LawCasePersonnel(Long userId, String userName, String phone, LawDocument doc) {
        // The type is fixed to MEDIATOR_HELP. Case ID, document ID, document type and both user
        // audit fields come from doc, so a null doc throws NullPointerException.
        this.userId = userId;
        this.userName = userName;
        this.phone = phone;
        this.caseUserType = CaseUserTypeEnum.MEDIATOR_HELP.name();
        this.lawCaseId = doc.getLawCaseId();
        this.documentId = doc.getId();
        this.documentType = doc.getDocumentType();
        this.createUser = doc.getCreateUser();
        this.updateUser = doc.getUpdateUser();
        init();
    }

    /** 案件人员 */
    public LawCasePersonnel(MediationCasePersonnelDTO dto) {
        // The DTO's id and status are not read, so the result is a new in-use row with a fresh
        // createTime rather than a copy of the original row.
        this.lawCaseId = dto.getLawCaseId();
        this.userId = dto.getUserId();
        this.caseUserType = dto.getCaseUserType();
        this.userType = dto.getUserType();
        this.userName = dto.getUserName();
        this.phone = dto.getPhone();
        this.sex = dto.getSex();
        this.idCard = dto.getIdCard();
        this.agentId = dto.getAgentId();
        this.agentName = dto.getAgentName();
        this.agentType = dto.getAgentType();
        this.agentSex = dto.getAgentSex();
        this.agentPhone = dto.getAgentPhone();
        this.agentIdCard = dto.getAgentIdCard();
        init();
    }}
