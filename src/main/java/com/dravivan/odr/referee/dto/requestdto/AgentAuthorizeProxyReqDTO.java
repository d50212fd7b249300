/*
 * Serializable request attaching a proxy file to one case person record, identified by case id and
 * case user id, with audit user names.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 上传代理人授权委托书
 */
@Data
public class AgentAuthorizeProxyReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    /** 案件人员记录ID */
    private Long caseUserId;

    /** 代理人类型 */
    private String agentType;

    private String proxyFileId;

    private String proxyFileName;

    private String createUser;

    private String updateUser;
}
