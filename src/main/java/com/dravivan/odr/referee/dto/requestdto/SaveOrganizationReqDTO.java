/*
 * Registers a mediation organization on the court mediation platform. It carries court code, name,
 * contact, phone, area, address, profile and type, plus the organization id on both sides: a
 * String on the platform and a Long here.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 人民法院调解平台：新增调解机构
 */
@Data
public class SaveOrganizationReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 法院编码 */
    private Integer courtCode;

    private String name;

    private String contact;

    private String telephone;

    private String areaCode;

    private String address;

    /** 简介 */
    private String profile;

    /** 机构类型 */
    private String type;

    /** 平台中的机构id */
    private String orgId;

    /** 本平台的机构id */
    private Long platformOrgId;
}
