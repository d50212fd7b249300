/*
 * Checks the third-party configuration lookup over Dubbo. A row inserted straight into
 * third_party_config is read back by its app id through the ThirdPartyConfigApi proxy. An id that
 * matches no row comes back as a result carrying the source-not-found code, not as an exception.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.ThirdPartyConfigApi;
import com.dravivan.odr.referee.dto.responsedto.ThirdPartyConfigResDTO;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

class ThirdPartyConfigApiServiceImplTest extends DubboApiTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void findsTheConfigOfAnAppIdAndReportsAnUnknownOne() {
        // A random app id keeps this row apart from rows left by other runs. Prefixing it with
        // "no-" at the second call gives an id that no row holds.
        String appId = UUID.randomUUID().toString();
        jdbcTemplate.update("INSERT INTO third_party_config (app_id, app_secret, app_name) VALUES (?, 's3cret', '法院平台')", appId);
        ThirdPartyConfigApi thirdPartyConfigApi = api(ThirdPartyConfigApi.class);

        ThirdPartyConfigResDTO config = thirdPartyConfigApi.getConfigByAppId(appId).getData();
        assertEquals("s3cret", config.getAppSecret());
        assertEquals("法院平台", config.getAppName());

        DubboResult<ThirdPartyConfigResDTO> unknown = thirdPartyConfigApi.getConfigByAppId("no-" + appId);
        assertEquals(DubboResultCodeEnums.SOURCE_NOT_FOUND.value(), unknown.getCode());
    }
}
