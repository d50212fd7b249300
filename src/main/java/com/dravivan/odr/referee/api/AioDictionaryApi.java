package com.dravivan.odr.referee.api;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.AioDictionaryDTO;

import java.util.ArrayList;

/**
 * 一体化字典
 */
public interface AioDictionaryApi {

    /**
     * 全部字典，按类型分组
     *
     * @return
     */
    DubboResult<JSONObject> getAioDictionary();

    /**
     * 根据字典类型查询
     *
     * @param type
     * @return
     */
    DubboResult<ArrayList<AioDictionaryDTO>> queryAioDictionary(String type);
}
