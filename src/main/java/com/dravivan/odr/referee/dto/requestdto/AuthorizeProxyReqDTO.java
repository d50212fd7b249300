/*
 * Upload request for the power-of-attorney file of an applicant's agent on a case: the stored
 * file's id and name, plus creator and updater names.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 上传申请人代理人授权委托书
 */
@Data
public class AuthorizeProxyReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    /** 申请人代理人ID */
    private Long petitionAgentId;

    private String fileId;

    private String fileName;

    private String createUser;

    private String updateUser;
}
