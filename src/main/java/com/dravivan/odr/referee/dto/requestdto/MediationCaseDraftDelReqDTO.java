/*
 * Request deleting one draft case, passed along with the caller's role names.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 删除草稿案件
 */
@Data
public class MediationCaseDraftDelReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    /** 操作人的角色 */
    private List<String> roles;
}
