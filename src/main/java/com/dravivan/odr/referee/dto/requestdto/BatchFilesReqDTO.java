/*
 * Request that saves several files to a case in one call. The classification fields (sign,
 * fileType, objectType, middle and small category, proof object, type) and the remark, preview URL
 * and meeting are given once and shared by the whole files list. fileExt carries a JSON mapping of
 * file ids to names.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.dto.FileDTO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 批量保存案件材料
 */
@Data
public class BatchFilesReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private Long userId;

    private String userName;

    /** 材料标识，如卷宗材料类型 */
    private String sign;

    private String fileType;

    /** 业务主体类型 */
    private String objectType;

    /** 材料中类 */
    private String categoryMiddle;

    private List<FileDTO> files;

    /** 材料小类 */
    private String categorySmall;

    private String previewUrl;

    private Long meetingId;

    private String remark;

    /** 证明对象 */
    private String objectProof;

    private String type;

    /** 文件ID到文件名的JSON */
    private String fileExt;
}
