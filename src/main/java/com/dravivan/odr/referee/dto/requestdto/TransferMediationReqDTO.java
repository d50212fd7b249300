package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件转交
 */
@Data
public class TransferMediationReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 转交原因 */
    private String detailRason;
}
