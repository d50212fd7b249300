package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.CauseSimpleNameDTO;
import com.dravivan.odr.referee.dto.requestdto.CauseListReqDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 案由
 */
public interface CauseApi {

    /**
     * 查询使用中的案由，按关键字模糊匹配，最新的在前
     *
     * @param dto
     * @return
     */
    DubboResult<ArrayList<CauseSimpleNameDTO>> getCauseList(CauseListReqDTO dto);

    /**
     * 按层级批量新增案由树
     *
     * @param dto
     * @return
     */
    DubboResult<ArrayList<CauseSimpleNameDTO>> insertList(List<CauseSimpleNameDTO> dto);
}
