package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.CaseCauseReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseCauseMicroResDTO;

import java.util.ArrayList;

/**
 * 案件案由
 */
public interface CaseCauseApi {

    /**
     * 按名称、类型查询案件案由
     *
     * @param caseCauseReqDTO
     * @return
     */
    DubboResult<ArrayList<CaseCauseMicroResDTO>> getCaseCauseList(CaseCauseReqDTO caseCauseReqDTO);
}
