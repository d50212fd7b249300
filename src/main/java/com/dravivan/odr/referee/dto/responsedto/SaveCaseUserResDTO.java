/*
 * Result of saving one case participant. It holds the record id, the person's user id, name, type
 * and order. When an agent is involved, it also holds the agent's id, name and type and the proxy
 * letter's attachment id, file id and file name.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 保存案件人员结果
 */
@Data
public class SaveCaseUserResDTO implements Serializable {

    /**
     * Held at 1L as fields change, so older serialized copies still deserialize, with new wrapper
     * fields left null.
     */
    private static final long serialVersionUID = 1L;

    /** 人员记录ID */
    private Long id;

    /** 委托书附件ID */
    private Long attachmentId;

    /** 委托书文件ID */
    private String proxyFileId;

    /** 委托书文件名 */
    private String proxyFileName;

    /** 用户ID */
    private Long userId;

    /** 案件人员类型 */
    private String caseUserType;

    /** 代理人类型 */
    private String agentType;

    /** 顺序 */
    private Integer userOrder;

    /** 代理人用户ID */
    private Long agentId;

    /** 姓名或名称 */
    private String userName;

    /** 代理人姓名 */
    private String agentName;
}
