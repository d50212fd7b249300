/*
 * Fetches a third party's configuration by appId alone; no secret is passed in.
 */
package com.dravivan.odr.referee.dao.mapper;

import com.dravivan.odr.referee.dto.responsedto.ThirdPartyConfigResDTO;

public interface ThirdPartyConfigMapper {

    /** 根据 appId 查询第三方配置 */
    ThirdPartyConfigResDTO selectConfigByAppIdAndAppSecret(String appId);
}
