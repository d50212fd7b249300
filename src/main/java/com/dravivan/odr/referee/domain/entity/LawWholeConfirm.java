/*
 * Maps a law_whole_confirm row, one person's confirmation or signature of a document, tied to a
 * case, a document and a confirmer. The request-based constructors and the (lawCaseId, documentId)
 * constructor fill only identifying fields and leave the rest null. The three-argument constructor
 * builds a complete new record for an assisting mediator from a loaded LawDocument. The two
 * convert methods copy the same eight fields into the per-person and all-confirmers response DTOs.
 * Fields declared after the methods, such as confirmTime and status, are ordinary mapped columns
 * with generated accessors.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.dto.requestdto.ClerkConfirmAllReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ClerkConfirmPerReqDTO;
import com.dravivan.odr.referee.dto.responsedto.ClerkConfirmAllResDTO;
import com.dravivan.odr.referee.dto.responsedto.ClerkConfirmPerResDTO;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import lombok.NoArgsConstructor;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;

/**
 * 文书确认（签字）记录
 */
@Data
@NoArgsConstructor
@Table(name = "law_whole_confirm")
public class LawWholeConfirm implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    @Column(name = "law_case_id")
    private Long lawCaseId;

    @Column(name = "document_id")
    private Long documentId;

    /** 文书类型，见 DocumentTypeEnum */
    @Column(name = "document_type")
    private String documentType;

    @Column(name = "confirm_user_id")
    private Long confirmUserId;

    @Column(name = "confirm_user_name")
    private String confirmUserName;

    /** 确认人类型，见 CaseUserTypeEnum */
    @Column(name = "confirm_user_type")
    private String confirmUserType;

    /** 确认状态，见 DocSignStatusEnum，为空未确认 */
    @Column(name = "confirm")
    private String confirm;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "update_user")
    private String updateUser;

    @Column(name = "create_time")
    private Date createTime;

    @Column(name = "update_time")
    private Date updateTime;

    public LawWholeConfirm(ClerkConfirmPerReqDTO reqDTO) {
        // The request's userId becomes confirmUserId. Name, documentType, confirm and status stay
        // null.
        this.confirmUserId = reqDTO.getUserId();
        this.lawCaseId = reqDTO.getLawCaseId();
        this.documentId = reqDTO.getDocumentId();
        this.confirmUserType = reqDTO.getConfirmUserType();
    }

    public LawWholeConfirm(ClerkConfirmAllReqDTO reqDTO) {
        // Unlike the per-person constructor, this one sets no user fields. It sets only case,
        // document and the confirm value taken from the request.
        this.lawCaseId = reqDTO.getLawCaseId();
        this.documentId = reqDTO.getDocumentId();
        this.confirm = reqDTO.getConfirm();
    }

    public ClerkConfirmPerResDTO convertClerkConfirmPerResDTO() {
        ClerkConfirmPerResDTO resDTO = new ClerkConfirmPerResDTO();
        // Names change on the way out: confirmUserId becomes userId and confirmUserName becomes
        // userName. convertClerkConfirmAllResDTO repeats the same mapping for another DTO type, so
        // a new field must be added to both methods to keep the two responses alike.
        resDTO.setId(id);
        resDTO.setLawCaseId(lawCaseId);
        resDTO.setDocumentId(documentId);
        resDTO.setDocumentType(documentType);
        resDTO.setUserId(confirmUserId);
        resDTO.setUserName(confirmUserName);
        resDTO.setConfirmUserType(confirmUserType);
        resDTO.setConfirm(confirm);
        return resDTO;
    }

    public ClerkConfirmAllResDTO convertClerkConfirmAllResDTO() {
        ClerkConfirmAllResDTO resDTO = new ClerkConfirmAllResDTO();
        resDTO.setId(id);
        resDTO.setLawCaseId(lawCaseId);
        resDTO.setDocumentId(documentId);
        resDTO.setDocumentType(documentType);
        resDTO.setUserId(confirmUserId);
        resDTO.setUserName(confirmUserName);
        resDTO.setConfirmUserType(confirmUserType);
        resDTO.setConfirm(confirm);
        return resDTO;
    }


    /** 确认时间 */
    @Column(name = "confirm_time")
    private Date confirmTime;

    /** 签名图片文件ID */
    @Column(name = "signature_url")
    private String signatureUrl;

    /** 合成签名后的文书文件ID */
    @Column(name = "document_url")
    private String documentUrl;

    /**
     * Sets only the case and document ids, and every other field stays null.
     */
    public LawWholeConfirm(Long lawCaseId, Long documentId) {
        this.lawCaseId = lawCaseId;
        this.documentId = documentId;
    }

    /** 文书的协助调解员确认记录 */
    public LawWholeConfirm(Long confirmUserId, String confirmUserName, LawDocument doc) {
        this.confirmUserId = confirmUserId;
        this.confirmUserName = confirmUserName;
        // The type is fixed to MEDIATOR_HELP, which is the same value LawDocument's sign-off
        // constructor checks before it sets assistantConfirm.
        this.confirmUserType = CaseUserTypeEnum.MEDIATOR_HELP.name();
        this.lawCaseId = doc.getLawCaseId();
        // documentId is the document's generated id, so doc must already be saved. A document
        // built from a save request has a null id until it is inserted.
        this.documentId = doc.getId();
        this.documentType = doc.getDocumentType();
        // Creator and updater are copied from the document, not from the confirming user.
        this.createUser = doc.getCreateUser();
        this.updateUser = doc.getUpdateUser();
        // confirm and confirmTime are left null, so the new record starts unconfirmed. updateTime
        // is also left unset.
        this.createTime = new Date();
        this.status = StatusEnum.USED.getCode();
    }

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;}
