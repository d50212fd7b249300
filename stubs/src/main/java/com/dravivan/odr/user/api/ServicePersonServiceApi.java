package com.dravivan.odr.user.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.user.api.common.enums.RoleTypeEnum;
import com.dravivan.odr.user.api.dto.requestdto.SearchServicePersonReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.SearchServicePersonResDTO;
import com.dravivan.odr.user.api.dto.responsedto.ServicePersonListResDTO;

/**
 * Stand-in for the platform's user service (not served by any registry): its service-person API.
 */
public interface ServicePersonServiceApi {

    /** 服务人员详情（含地址、证书），给出机构时须属于该机构 */
    DubboResult<SearchServicePersonResDTO> searchServicePerson(SearchServicePersonReqDTO reqDTO);

    /** 按姓名和角色查服务人员 */
    DubboResult<PageInfo<ServicePersonListResDTO>> getServicePersonByUserNameAndRoleType(String userName,
            RoleTypeEnum roleType);
}
