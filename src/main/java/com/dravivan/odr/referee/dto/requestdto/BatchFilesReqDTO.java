package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 批量保存材料
 */
@Data
public class BatchFilesReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private Long userId;

    private String userName;

    private String sign;

    private String categoryMiddle;

    private String objectType;
}
