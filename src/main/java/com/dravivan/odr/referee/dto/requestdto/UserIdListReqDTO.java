package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 移除案件人员
 */
@Data
public class UserIdListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private List<Long> userIdList;
}
