/*
 * Checks that a case handed to the external platform reaches the platform's stub endpoint. The API
 * reports whether the platform accepted the case. The stub keeps the requests it received, so the
 * test finds the case there by its random number.
 */
package com.dravivan.odr.referee.service.dubbo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.api.CaseFlowToFourHeartApi;
import com.dravivan.stub.endpoint.FourHeartStubController;

import java.util.UUID;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

class CaseFlowToFourHeartApiServiceImplTest extends DubboApiTest {

    /**
     * Stub endpoint whose received requests the assertions read.
     */
    @Resource
    private FourHeartStubController fourHeartPlatform;

    @Test
    void handsACaseOnAndTellsWhetherThePlatformTookIt() {
        CaseFlowToFourHeartApi api = api(CaseFlowToFourHeartApi.class);
        // The random case number ties the received request to this call.
        String caseNo = "C" + UUID.randomUUID();
        JSONObject named = new JSONObject();
        named.put("caseNo", caseNo);
        assertTrue(api.caseFlowToFourHeart(named).getData());
        assertTrue(fourHeartPlatform.getReceived().stream().anyMatch(r -> caseNo.equals(r.getString("caseNo"))));

        // the platform refuses a case without its number (status code 0)
        JSONObject unnamed = new JSONObject();
        unnamed.put("caseName", caseNo);
        // The call returns false, yet the request still arrives: the newest received entry carries
        // its caseName.
        assertFalse(api.caseFlowToFourHeart(unnamed).getData());
        assertEquals(caseNo, fourHeartPlatform.getReceived().get(fourHeartPlatform.getReceived().size() - 1).getString("caseName"));
    }
}
