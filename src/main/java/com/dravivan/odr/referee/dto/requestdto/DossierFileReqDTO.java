/*
 * Upload request for one dossier material: case, classification, stored file and preview URL,
 * optional meeting, and the uploader. The uploader id field is named uesrId, so Lombok generates
 * getUesrId and setUesrId.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 上传卷宗材料
 */
@Data
public class DossierFileReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private String objectType;

    private String categoryMiddle;

    private String sign;

    private String fileId;

    private String fileName;

    private String previewUrl;

    private Long meetingId;

    private Long uesrId;

    private String userName;
}
