package com.dravivan.odr.referee.domain.entity;

import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 附件
 */
@Data
@Table(name = "law_attachment")
public class LawAttachment implements Serializable {

    private static final long serialVersionUID = 1L;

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
}
