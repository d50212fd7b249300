/*
 * Carries the details for adding one mediator on the court mediation platform: the person's data,
 * the court code, the platform's organisation and mediator ids, and this system's own user id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 人民法院调解平台：新增调解员
 */
@Data
public class SaveMediatorReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 法院编码 */
    private Integer courtCode;

    private String name;

    /**
     * Held as a number, so a phone with a leading zero or a plus sign cannot be carried.
     */
    private Long telephone;

    private String sex;

    private String job;

    /** 调解员身份 */
    private String identity;

    private String grade;

    private String birthday;

    private String address;

    private String profile;

    /** 擅长领域 */
    private String majorScopes;

    private String avatarName;

    private String avatarUrl;

    /** 平台中的机构id */
    private String orgId;

    /** 平台中的调解员id */
    private String mediatorId;

    private String idcardNo;

    /** 本平台的用户id */
    private Long platformMediatorId;
}
