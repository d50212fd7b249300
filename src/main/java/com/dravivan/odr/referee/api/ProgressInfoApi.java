package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.ProgressAddReqDTO;
import com.dravivan.odr.referee.dto.requestdto.ProgressQueryReqDTO;
import com.dravivan.odr.referee.dto.responsedto.ProgressAddResDTO;
import com.dravivan.odr.referee.dto.responsedto.ProgressQueryResDTO;

import java.util.ArrayList;

/**
 * 案件进度
 */
public interface ProgressInfoApi {

    /**
     * 新增一条进度
     *
     * @param reqDTO 进度内容
     * @return 新进度的ID
     */
    DubboResult<ProgressAddResDTO> addEnvAppraisaProgress(ProgressAddReqDTO reqDTO);

    /**
     * 主体的进度
     *
     * @param reqDTO 主体与备注条件
     * @return 进度列表
     */
    DubboResult<ArrayList<ProgressQueryResDTO>> queryEnvAppraisaProgress(ProgressQueryReqDTO reqDTO);
}
