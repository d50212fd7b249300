package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.AttachmentListIdReqDTO;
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
     * 批量保存案件材料
     *
     * @param batchFilesReqDTO 案件、上传人和文件
     */
    DubboResult batchSaveFile(BatchFilesReqDTO batchFilesReqDTO);

    DubboResult<ArrayList<LawAttachmentResDTO>> queryLawAttachmentList(AttachmentListIdReqDTO dto);
}
