/*
 * Serializable attachment entry with three category levels, uploader, owner type, a sign String
 * and file id, name, preview URL and remark; AddScavengerMeetingReqDTO holds a list of these.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 会议附件
 */
@Data
public class AttachFilesReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 材料大类 */
    private String categoryBig;

    /** 材料中类 */
    private String categoryMiddle;

    /** 材料小类 */
    private String categorySmall;

    /** 上传人ID */
    private Long userId;

    /** 上传人 */
    private String userName;

    /** 所属主体类型 */
    private String objectType;

    /** 附件标识 */
    private String sign;

    private String fileId;

    private String fileName;

    private String previewUrl;

    private String remark;
}
