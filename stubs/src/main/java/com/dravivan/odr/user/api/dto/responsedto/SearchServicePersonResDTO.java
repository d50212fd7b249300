package com.dravivan.odr.user.api.dto.responsedto;

import com.dravivan.odr.user.api.dto.UserAddressInfoDTO;
import com.dravivan.odr.user.api.dto.UserCertificateInfoDTO;
import com.dravivan.odr.user.api.dto.UserRoleInfoDTO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): a service person with
 * profile, addresses and certificates.
 */
@Data
public class SearchServicePersonResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    private String mobilePhone;

    private String sex;

    private String headPortraitUrl;

    private String ability;

    private String education;

    private String occupation;

    private String experience;

    private String serviceAreaName;

    private String workOrganization;

    private List<UserAddressInfoDTO> userAddress;

    private List<UserCertificateInfoDTO> userCertificatesList;

    private List<UserRoleInfoDTO> userRoleRelationList;
}
