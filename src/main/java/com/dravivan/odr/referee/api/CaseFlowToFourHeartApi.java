package com.dravivan.odr.referee.api;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;

/**
 * 案件流转四心合一平台
 */
public interface CaseFlowToFourHeartApi {

    /** 推送案件，平台受理为 true */
    DubboResult<Boolean> caseFlowToFourHeart(JSONObject paramJSON);
}
