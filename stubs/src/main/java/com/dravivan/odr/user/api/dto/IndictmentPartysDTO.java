package com.dravivan.odr.user.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): a party of an
 * indictment.
 */
@Data
public class IndictmentPartysDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 诉讼地位：原告、被告 */
    private String partyType;

    private String name;

    /** PERSON 自然人，COMPANY 单位 */
    private String personType;

    private String address;

    private String cityName;

    private String areaName;

    /** 单位的法定代表人 */
    private IndictmentPartysDTO dlDto;
}
