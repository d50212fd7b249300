/*
 * Carries a mediator assignment for a case: the case, the new mediator with name and phone, the
 * operator, the party type and optionally the replaced mediator; the all-args constructor follows
 * field order.
 */
package com.dravivan.odr.referee.domain.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 案件调解员人员信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MediatorPersonnelDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    /** 操作人ID */
    private Long userId;

    private Long mediatorId;

    private String mediatorName;

    /** 操作人 */
    private String userName;

    /** 调解员手机号 */
    private String phone;

    private String caseUserType;

    /** 原调解员ID，有时更新其人员记录 */
    private Long fromMediatorId;
}
