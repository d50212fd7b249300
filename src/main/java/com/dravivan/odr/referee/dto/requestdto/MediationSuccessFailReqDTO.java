package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解成功、失败
 */
@Data
public class MediationSuccessFailReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    /** 失败原因类型，如 OTHER */
    private String reasonType;

    /** 失败原因详情 */
    private String detailRason;
}
