package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.responsedto.ThirdPartyConfigResDTO;

/**
 * 第三方配置
 */
public interface ThirdPartyConfigApi {

    /**
     * 根据 appId 查询第三方配置
     *
     * @param appId
     * @return
     */
    DubboResult<ThirdPartyConfigResDTO> getConfigByAppId(String appId);
}
