package com.dravivan.odr.user.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.user.api.dto.requestdto.BackstageOrganizationListReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.BackstageOrganizationSearchReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.BackstageOrganizationResDTO;

/**
 * Stand-in for the platform's user service (not served by any registry): its back-office
 * organisation API.
 */
public interface BackstageOrganizationServiceApi {

    DubboResult<BackstageOrganizationResDTO> searchBackstageOrganization(BackstageOrganizationSearchReqDTO reqDTO);

    /** 机构分页，给出全称时按全称 */
    DubboResult<PageInfo<BackstageOrganizationResDTO>> listBackstageOrganization(
            BackstageOrganizationListReqDTO reqDTO);
}
