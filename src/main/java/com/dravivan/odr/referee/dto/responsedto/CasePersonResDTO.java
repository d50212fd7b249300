/*
 * One person of an imported case. Lombok @Builder provides a fluent builder, and the class can
 * also be created empty or from all seven fields in declaration order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 导入案件的人员
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CasePersonResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 人员记录ID */
    private Long id;

    /** 案件ID */
    private Long lawCaseId;

    /** 案件人员类型 */
    private String caseUserType;

    /** 用户类型 */
    private String userType;

    /** 姓名或名称 */
    private String userName;

    /** 手机号 */
    private String phone;

    /** 身份证号 */
    private String idCard;
}
