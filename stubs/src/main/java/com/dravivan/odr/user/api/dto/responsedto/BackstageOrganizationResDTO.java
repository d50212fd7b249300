package com.dravivan.odr.user.api.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): a back-office organisation
 * with its area codes and contact phone.
 */
@Data
public class BackstageOrganizationResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long orgId;

    private String name;

    private String provinceCode;

    private String cityCode;

    private String areaCode;

    private String streetCode;

    private String communityCode;

    private String contactPhone;

    private String detailedAddress;

    private String code;

    private String introduction;

    private Integer status;
}
