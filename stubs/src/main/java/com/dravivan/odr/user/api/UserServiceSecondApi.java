package com.dravivan.odr.user.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.user.api.dto.responsedto.BatchUserRegisterResDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's user service (not served by any registry): its second user API.
 */
public interface UserServiceSecondApi {

    /** 按手机号批量注册，已有的用户不重复注册 */
    DubboResult<ArrayList<BatchUserRegisterResDTO>> batchUserRegister(List<String> mobilePhones);
}
