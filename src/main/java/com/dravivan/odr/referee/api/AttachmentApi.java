package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.BatchFilesReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;

import java.util.ArrayList;

/**
 * 案件材料
 */
public interface AttachmentApi {

    /**
     * 当天待同步的材料
     *
     * @return 材料列表
     */
    DubboResult<ArrayList<LawAttachmentResDTO>> queryTodayLawAttachmentList();

    /**
     * 批量保存材料，挂在案件上
     *
     * @param batchFilesReqDTO 材料与所属案件
     * @return
     */
    DubboResult batchSaveFile(BatchFilesReqDTO batchFilesReqDTO);
}
