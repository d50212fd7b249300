/*
 * Upload request for a service-address confirmation file tied to one case party record, with the
 * stored file id and name and the operator.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 上传送达地址确认书
 */
@Data
public class DocAddressReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    /** 案件人员记录ID */
    private Long personnelId;

    /** 操作人ID */
    private Long userId;

    /** 操作人 */
    private String userName;

    private String fileId;

    private String fileName;
}
