package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件附件
 */
@Data
public class LawAttachmentResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 文件ID */
    private String fileId;

    /** 文件名 */
    private String fileName;

    /** 预览地址 */
    private String previewUrl;

    /** 所属会议id */
    private Long meetingId;

    /** 材料质证室的房间号 */
    private String roomId;

    private Long id;
}
