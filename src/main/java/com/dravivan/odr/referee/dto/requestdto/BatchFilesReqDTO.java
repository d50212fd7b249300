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
}
