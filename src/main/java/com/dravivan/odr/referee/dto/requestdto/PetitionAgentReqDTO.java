/*
 * A legal worker acting as an applicant's agent: contact, identity and sex, plus a stored
 * power-of-attorney file referenced by id and name.
 */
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

    /** 用户ID */
    private Long userId;

    /** 姓名 */
    private String userName;

    private String sex;

    /** 身份证号 */
    private String idCard;

    /** 授权委托书文件ID */
    private String proxyFileId;

    /** 授权委托书文件名 */
    private String proxyFileName;
}
