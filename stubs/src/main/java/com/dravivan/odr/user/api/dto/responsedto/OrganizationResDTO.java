package com.dravivan.odr.user.api.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): an organisation with its
 * area codes.
 */
@Data
public class OrganizationResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long orgId;

    private String name;

    private String provinceCode;

    private String cityCode;

    private String areaCode;

    private String streetCode;

    private String communityCode;

    /** 联系电话 */
    private String contactPhone;

    /** 机构ID，同 orgId */
    private Long id;
}
