/*
 * Describes one party of a case: the record, case and user ids, name, role in the case, phone, and
 * the agent's user id, name and type.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件人员
 */
@Data
public class LawCasePersonResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 人员记录ID */
    private Long id;

    /** 案件ID */
    private Long lawCaseId;

    /** 用户ID */
    private Long userId;

    /** 姓名或名称 */
    private String userName;

    /** 案件人员类型 */
    private String caseUserType;

    /** 手机号 */
    private String phone;

    /** 代理人用户ID */
    private Long agentId;

    /** 代理人姓名 */
    private String agentName;

    /** 代理人类型 */
    private String agentType;
}
