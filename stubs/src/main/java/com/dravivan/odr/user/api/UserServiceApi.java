package com.dravivan.odr.user.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.user.api.dto.UserInfoDTO;
import com.dravivan.odr.user.api.dto.requestdto.ServicePersonListReqDTO;
import com.dravivan.odr.user.api.dto.requestdto.UserBasicReqDTO;
import com.dravivan.odr.user.api.dto.responsedto.ServicePersonListResDTO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the platform's user service (not served by any registry): its user API.
 */
public interface UserServiceApi {

    /** 内部测试用户的 id，逗号分隔 */
    DubboResult<String> getInternalTestUserId();

    /** 内部测试机构（测试区县）的 id，逗号分隔 */
    DubboResult<String> getInternalTestOrgId();

    DubboResult<UserInfoDTO> searchUserInfoByUserId(Long userId);

    /** 使用该手机号的用户数 */
    DubboResult<Integer> selectMobilePhone(String mobilePhone);

    /** 按手机号找到用户，更新其身份证号 */
    DubboResult<Integer> updateByPrimaryKeyIdCard(UserBasicReqDTO reqDTO);

    /** 按姓名查服务人员 */
    DubboResult<PageInfo<ServicePersonListResDTO>> getServicePersonListPage(ServicePersonListReqDTO reqDTO);

    /** 机构中该角色的其他用户，各为 {userId, caseNumber: 0} */
    DubboResult<ArrayList<HashMap<String, Long>>> getGridMemberByOrgId(Long orgId, Long userId, String roleType);
}
