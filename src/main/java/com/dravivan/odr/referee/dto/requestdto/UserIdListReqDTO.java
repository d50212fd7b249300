/*
 * Request naming a case and the user ids to remove from it. Lombok adds a no-argument constructor
 * and an all-argument constructor that takes caseId, userIdList and caseUserType in that order.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 移除案件人员
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserIdListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private List<Long> userIdList;

    /** 人员类型，为空不限 */
    private String caseUserType;
}
