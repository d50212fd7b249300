package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 法律工作者（申请代理人）
 */
@Data
public class PetitionAgentReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phone;
}
