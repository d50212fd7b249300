/*
 * Request uploading one material during a meeting of a case. It carries the stored file id and
 * name, the classification fields, the preview URL and the uploader's name, but no uploader id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议中上传材料
 */
@Data
public class LawAttachmentUpFileReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private Long meetingId;

    /** 上传人 */
    private String userName;

    private String fileId;

    private String fileName;

    /** 材料中类 */
    private String fileType;

    /** 附件标识 */
    private String sign;

    private String objectType;

    private String previewUrl;
}
