package com.dravivan.odr.user.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): an address of a user.
 */
@Data
public class UserAddressInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String addressType;

    private String provinceCode;

    private String cityCode;

    private String areaCode;

    private String streetCode;

    private String provinceName;

    private String cityName;

    private String areaName;

    private String streetName;

    private String detailedAddress;
}
