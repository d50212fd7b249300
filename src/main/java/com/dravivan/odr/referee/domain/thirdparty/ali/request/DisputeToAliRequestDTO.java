package com.dravivan.odr.referee.domain.thirdparty.ali.request;

import java.io.Serializable;

import lombok.Data;

/**
 * 推送阿里的纠纷
 */
@Data
public class DisputeToAliRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 纠纷编号 */
    private String disputeCode;

    /** 纠纷状态 */
    private String status;
}
