/*
 * One case material attachment: its record id, stored file id, name, preview URL, marker, uploader
 * id and creation time.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 案件材料
 */
@Data
public class CaseMaterialResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 附件ID */
    private Long id;

    private String fileId;

    private String fileName;

    private String previewUrl;

    /** 附件标识 */
    private String sign;

    /** 上传人ID */
    private Long personnelId;

    private Date createTime;
}
