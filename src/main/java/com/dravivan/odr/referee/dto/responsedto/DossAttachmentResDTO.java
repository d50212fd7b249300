/*
 * Carries one case material record: its key, its owning case, the file-server file id and file
 * name, its type, its three-level category with subject type, and the uploader as both a name and
 * an id.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 卷宗（案件）材料
 */
@Data
public class DossAttachmentResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 材料主键 */
    private Long id;

    /** 案件id */
    private Long lawCaseId;

    /** 文件服务器存的文件id */
    private String fileId;

    private String fileName;

    /** 材料类型 */
    private String fileType;

    /** 上传人 */
    private String createUser;

    /** 材料大类 */
    private String category;

    /** 材料中类 */
    private String categoryMiddle;

    /** 主体类型 */
    private String categoryName;

    /** 材料小类 */
    private String content;

    /** 上传人 */
    private Long personnelId;
}
