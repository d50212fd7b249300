package com.dravivan.odr.user.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.dto.UserInfoDTO;
import com.dravivan.odr.user.api.dto.responsedto.OrganizationResDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's user service (not served by any registry): its organisation API.
 */
public interface OrganizationServiceApi {

    DubboResult<OrganizationResDTO> getOrganizationDetail(Long orgId);

    /** 机构中担任所给角色之一的用户 */
    DubboResult<ArrayList<UserInfoDTO>> getUserInfoByOrgIdAndRoleType(Long orgId, List<RoleTypeEnum> roleTypes);
}
