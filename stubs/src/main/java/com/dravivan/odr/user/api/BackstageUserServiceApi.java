package com.dravivan.odr.user.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.user.api.dto.requestdto.BackstageUserListReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.BackstageUserSearchReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.BackstageUserInfoResDTO;

/**
 * Stand-in for the platform's user service (not served by any registry): its back-office user API.
 */
public interface BackstageUserServiceApi {

    DubboResult<PageInfo<BackstageUserInfoResDTO>> listBackstageUser(BackstageUserListReqDTO reqDTO);

    DubboResult<BackstageUserInfoResDTO> searchBackstageUser(BackstageUserSearchReqDTO reqDTO);
}
