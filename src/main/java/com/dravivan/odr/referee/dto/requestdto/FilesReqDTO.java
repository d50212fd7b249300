/*
 * Request saving one material file to a case under big and middle categories, object type and
 * sign, with a preview URL, an optional meeting and the uploader.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 按类型保存的材料
 */
@Data
public class FilesReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private Long userId;

    private String userName;

    private String categoryBig;

    private String categoryMiddle;

    private String objectType;

    private String sign;

    private String previewUrl;

    private Long meetingId;

    private String fileId;

    private String fileName;
}
