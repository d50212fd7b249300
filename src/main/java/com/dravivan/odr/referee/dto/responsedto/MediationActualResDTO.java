/*
 * Presents a mediator's practice profile: user id, name, portrait URL, role, specialty, sex,
 * education, phone, occupation, experience, company, work organization and other certificates. It
 * also holds a work address split into province, city, district and street codes with matching
 * names, plus free text.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解员执业信息
 */
@Data
public class MediationActualResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String name;

    private String headPortraitUrl;

    /** 角色，调解员为 MEDIATOR */
    private String role;

    /** 擅长领域 */
    private String ability;

    private String sex;

    private String education;

    private String phone;

    private String occupation;

    private String experience;

    private String companyName;

    private String workOrganization;

    /** 其他证书名称 */
    private String certificateInfo;

    /** 工作地址 */
    private String provCode;

    /**
     * Part of the work address, which runs from provCode through address.
     */
    private String cityCode;

    private String areaCode;

    private String streetCode;

    private String provName;

    private String cityName;

    private String areaName;

    private String streetName;

    private String address;
}
