/*
 * Serializable agent details with ids, names, two phone fields, id card, types, a boxed authStatus
 * and a shared temporary id, all null until set.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 代理人
 */
@Data
public class AgentInfoReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long agentId;

    private String agentName;

    private String agentPhone;

    /** 联系电话 */
    private String agentTelephone;

    private String agentIdCard;

    /** 代理类型 */
    private String agentType;

    /** 案件人员类型 */
    private String caseUserType;

    /** 实名状态，1 已实名 */
    private Integer authStatus;

    /** 同一手机号的代理人共用的临时id */
    private String userTempId;
}
