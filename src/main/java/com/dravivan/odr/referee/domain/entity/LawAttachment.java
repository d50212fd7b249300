/*
 * Maps a law_attachment row: a file attached to an owner given by objectId and objectType, with
 * uploader, material categories, meeting, sharing and room details. displayDossierResList and
 * convertAttachmentResDTO turn rows into response DTOs carrying only file id, name and preview
 * url, and converterAttachment fills this instance from a service-address confirmation request.
 * shareMeetingId wraps every id in commas, so a search for ",1," matches meeting 1 but not meeting
 * 11.
 */
package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.dto.requestdto.DocAddressReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.enums.SubjectTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;
import com.dravivan.odr.referee.dto.responsedto.AttachmentResDTO;

/**
 * 附件
 */
@Data
@Table(name = "law_attachment")
public class LawAttachment implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled from the database-generated key after insert through the JDBC generator.
     */
    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 所属主体ID */
    @Column(name = "object_id")
    private Long objectId;

    /** 所属主体类型，如 LAW_CASE_TYPE */
    @Column(name = "object_type")
    private String objectType;

    /** 文件ID */
    @Column(name = "file_id")
    private String fileId;

    /** 文件名 */
    @Column(name = "file_name")
    private String fileName;

    /** 预览地址 */
    @Column(name = "preview_url")
    private String previewUrl;

    @Column(name = "create_time")
    private Date createTime;

    /**
     * 卷宗材料的展示数据，按给定顺序
     */
    public static ArrayList<LawAttachmentResDTO> displayDossierResList(List<LawAttachment> attachmentList) {
        // Builds a new list with one LawAttachmentResDTO per row, copying only fileId, fileName
        // and previewUrl; an empty input gives an empty list and a null one throws
        // NullPointerException.
        ArrayList<LawAttachmentResDTO> list = new ArrayList<>();
        for (LawAttachment attachment : attachmentList) {
            LawAttachmentResDTO resDTO = new LawAttachmentResDTO();
            resDTO.setFileId(attachment.getFileId());
            resDTO.setFileName(attachment.getFileName());
            resDTO.setPreviewUrl(attachment.getPreviewUrl());
            list.add(resDTO);
        }
        return list;
    }

    /** 上传人 */
    @Column(name = "personnel_id")
    private Long personnelId;

    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    /** 附件标识，如 DocumentEvidenceTypeEnum、DocumentTypeEnum 的名称 */
    @Column(name = "sign")
    private String sign;

    /** 案件人员记录ID */
    @Column(name = "case_user_id")
    private Long caseUserId;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "update_user")
    private String updateUser;

    /**
     * 送达地址确认书：属于案件，上传人为操作人，关联案件人员记录
     */
    public LawAttachment converterAttachment(DocAddressReqDTO reqDTO) {
        // Changes this object and returns it for chaining; fields it does not set, such as id,
        // status, sign and the categories, keep their current values.
        this.objectId = reqDTO.getCaseId();
        // Always the enum constant name, so the stored type is the string LAW_CASE_TYPE.
        this.objectType = SubjectTypeEnum.LAW_CASE_TYPE.name();
        this.fileId = reqDTO.getFileId();
        this.fileName = reqDTO.getFileName();
        // The request's userId becomes the uploader personnelId, while the request's personnelId
        // goes to caseUserId, not to this class's personnelId.
        this.personnelId = reqDTO.getUserId();
        this.caseUserId = reqDTO.getPersonnelId();
        // Creator and updater both take the request's user name.
        this.createUser = reqDTO.getUserName();
        this.updateUser = reqDTO.getUserName();
        return this;
    }

    /** 材料大类 */
    @Column(name = "category_big")
    private String categoryBig;

    /** 材料中类 */
    @Column(name = "category_middle")
    private String categoryMiddle;

    /** 材料小类 */
    @Column(name = "category_small")
    private String categorySmall;

    /** 所属会议ID */
    @Column(name = "meeting_id")
    private Long meetingId;

    @Column(name = "version")
    private Integer version;

    @Column(name = "remark")
    private String remark;

    /** 证明对象 */
    @Column(name = "object_proof")
    private String objectProof;

    /** 共享到的会议ID，形如 ",1,2," */
    @Column(name = "share_meeting_id")
    private String shareMeetingId;

    /** 所在房间号 */
    @Column(name = "room_id")
    private String roomId;

    @Column(name = "update_time")
    private Date updateTime;


    /**
     * Copies the same three fields as displayDossierResList, but into an AttachmentResDTO for a
     * single row.
     */
    public AttachmentResDTO convertAttachmentResDTO() {
        AttachmentResDTO resDTO = new AttachmentResDTO();
        resDTO.setFileId(fileId);
        resDTO.setFileName(fileName);
        resDTO.setPreviewUrl(previewUrl);
        return resDTO;
    }}
