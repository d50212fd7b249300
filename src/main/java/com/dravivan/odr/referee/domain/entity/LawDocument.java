/*
 * Maps a law_document row, a document attached to a case, and builds it in the shapes its callers
 * need. The save-request constructor fills a fresh row as unsent, in use and at the default
 * version. The four-argument constructor fills only id, version, updater, time and one side's
 * confirmation, leaving every other field null for an update by id. getLawDocument copies the
 * editable request fields onto an already loaded document. The two convert methods project a
 * stored row into response DTOs, one carrying content and the other reading values out of
 * extendJson.
 */
package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dto.requestdto.MediationRecordGetReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveProtocolBookReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationPromiseGetResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRecordGetResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.DocSendStatusEnum;
import com.dravivan.odr.referee.enums.DocSignStatusEnum;
import lombok.NoArgsConstructor;

/**
 * 案件文书
 */
@Data
@Table(name = "law_document")
@NoArgsConstructor
public class LawDocument implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is assigned by the database through the JDBC generator. It is null on objects built
     * by the save-request and meeting constructors until they are inserted, and only the sign-off
     * constructor sets it directly.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 案件ID */
    @Column(name = "law_case_id")
    private Long lawCaseId;

    /** 文书类型，见 DocumentTypeEnum */
    @Column(name = "document_type")
    private String documentType;

    /** 文书名称 */
    @Column(name = "doc_name")
    private String docName;

    /** 笔录所属会议ID */
    @Column(name = "meeting_id")
    private Long meetingId;

    /** 送达状态：SEND_YES 已送达 */
    @Column(name = "send_status")
    private String sendStatus;

    /** 已确认的用户ID，逗号分隔 */
    @Column(name = "confirm_ids")
    private String confirmIds;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    @Column(name = "create_time")
    private Date createTime;

    /** 调解员确认，空为未确认 */
    @Column(name = "confirm")
    private String confirm;


    /** 文书编号 */
    @Column(name = "case_no")
    private String caseNo;

    /** 纠纷内容/变更内容/笔录内容 */
    @Column(name = "content")
    private String content;

    /** 文书扩展内容（JSON） */
    @Column(name = "extend_json")
    private String extendJson;

    /** 生成的文书文件ID */
    @Column(name = "file_id")
    private String fileId;

    /** 纠纷类型编码 */
    @Column(name = "dispute_type")
    private String disputeType;

    @Column(name = "org_name")
    private String orgName;

    /** 申请人方确认状态 */
    @Column(name = "applicant_confirm")
    private String applicantConfirm;

    /** 被申请人方确认状态 */
    @Column(name = "respondent_confirm")
    private String respondentConfirm;

    /** 协助调解员确认状态 */
    @Column(name = "assistant_confirm")
    private String assistantConfirm;

    @Column(name = "remark")
    private String remark;

    /**
     * New documents start at RefereeConst.DEFAULT_VERSION, while the sign-off constructor carries
     * whatever version the caller passes in.
     */
    @Column(name = "version")
    private Integer version;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "update_user")
    private String updateUser;

    @Column(name = "update_time")
    private Date updateTime;

    /** 新文书 */
    public LawDocument(SaveProtocolBookReqDTO dto) {
        this.lawCaseId = dto.getCaseId();
        // The enum's name() is stored, so documentType holds the constant's name as text. A null
        // type in the request throws NullPointerException at this point.
        this.documentType = dto.getDocumentType().name();
        this.meetingId = dto.getMeetingId();
        this.caseNo = dto.getCaseNo();
        this.content = dto.getContent();
        this.extendJson = dto.getExtendJson();
        this.remark = dto.getRemark();
        // Every new document starts as SEND_NO, whatever the request contains.
        this.sendStatus = DocSendStatusEnum.SEND_NO.name();
        this.status = StatusEnum.USED.getCode();
        this.version = RefereeConst.DEFAULT_VERSION;
        // updateTime is assigned the same Date instance as createTime, so both times are equal
        // when the row is first inserted.
        this.createTime = new Date();
        this.updateTime = this.createTime;
    }

    /** 某类确认人全部签字后的文书更新：该类确认状态为已确认 */
    public LawDocument(Long id, String caseUserType, String updateUser, Integer version) {
        this.id = id;
        this.updateUser = updateUser;
        this.version = version;
        this.updateTime = new Date();
        // The role is compared against enum names, and only one of the three confirmation columns
        // is set. For example, "RESPONDENT" sets respondentConfirm to SIGN_YES and leaves the
        // other two null. An unrecognised or null caseUserType sets none of them, so the object
        // then carries only id, updater, version and time.
        if (CaseUserTypeEnum.APPLICANT.name().equals(caseUserType)) {
            this.applicantConfirm = DocSignStatusEnum.SIGN_YES.name();
        } else if (CaseUserTypeEnum.RESPONDENT.name().equals(caseUserType)) {
            this.respondentConfirm = DocSignStatusEnum.SIGN_YES.name();
        } else if (CaseUserTypeEnum.MEDIATOR_HELP.name().equals(caseUserType)) {
            this.assistantConfirm = DocSignStatusEnum.SIGN_YES.name();
        }
    }

    /** 编辑文书：请求中的编号、内容、扩展内容和备注覆盖原文书 */
    public static LawDocument getLawDocument(LawDocument doc, SaveProtocolBookReqDTO dto) {
        // The passed instance is mutated and returned, so no new object is created. lawCaseId,
        // documentType, meetingId, status and version keep their loaded values. A null field in
        // the request overwrites the stored value with null.
        doc.setCaseNo(dto.getCaseNo());
        doc.setContent(dto.getContent());
        doc.setExtendJson(dto.getExtendJson());
        doc.setRemark(dto.getRemark());
        doc.setUpdateTime(new Date());
        return doc;
    }

    /** 会议的笔录 */
    public LawDocument(MediationRecordGetReqDTO reqDTO) {
        // Only the case and meeting ids are set, and every other field stays null.
        this.lawCaseId = reqDTO.getLawCaseId();
        this.meetingId = reqDTO.getMeetingId();
    }

    public MediationPromiseGetResDTO convertMediationPromiseGetResDTO() {
        // The id is exposed as documentId, and content is passed through as stored. Unlike the
        // record projection, this one does not read extendJson.
        MediationPromiseGetResDTO resDTO = new MediationPromiseGetResDTO();
        resDTO.setDocumentId(id);
        resDTO.setLawCaseId(lawCaseId);
        resDTO.setDocName(docName);
        resDTO.setContent(content);
        resDTO.setSendStatus(sendStatus);
        return resDTO;
    }

    /** 笔录：案号、纠纷类型、地点、时间取自扩展内容 */
    public MediationRecordGetResDTO convertMediationRecordGetResDTO() {
        MediationRecordGetResDTO resDTO = new MediationRecordGetResDTO();
        resDTO.setDocumentId(id);
        resDTO.setLawCaseId(lawCaseId);
        resDTO.setSendStatus(sendStatus);
        resDTO.setCaseNo(caseNo);
        // A null extendJson becomes an empty object, so the three getString calls return null
        // instead of failing. For example, {"location":"Room 3"} yields that location with null
        // disputeType and time. The entity's own disputeType column is not consulted here.
        JSONObject ext = extendJson == null ? new JSONObject() : JSONObject.parseObject(extendJson);
        resDTO.setDisputeType(ext.getString("disputeType"));
        resDTO.setLocation(ext.getString("location"));
        resDTO.setTime(ext.getString("time"));
        return resDTO;
    }}
