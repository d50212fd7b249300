/*
 * Looks up a third-party configuration by app id and returns it, or an error result carrying
 * SOURCE_NOT_FOUND when the mapper finds nothing.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.odr.referee.api.ThirdPartyConfigApi;
import com.dravivan.odr.referee.dao.mapper.ThirdPartyConfigMapper;
import com.dravivan.odr.referee.dto.responsedto.ThirdPartyConfigResDTO;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ThirdPartyConfigApiServiceImpl implements ThirdPartyConfigApi {

    @Resource
    ThirdPartyConfigMapper thirdPartyConfigMapper;
    @Override
    public DubboResult<ThirdPartyConfigResDTO> getConfigByAppId(String appId) {
        // Only the app id is passed to the mapper, and this method checks no secret.
        ThirdPartyConfigResDTO thirdPartyConfig = thirdPartyConfigMapper.selectConfigByAppIdAndAppSecret(appId);
        // A null row means no match, and the error uses the enum's own description as its message.
        if(thirdPartyConfig==null){
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, DubboResultCodeEnums.SOURCE_NOT_FOUND.desc());
        }
        return DubboResultBuilder.success(thirdPartyConfig);
    }
}
