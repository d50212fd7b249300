package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.CaseNoListReqDTO;
import com.dravivan.odr.referee.dto.responsedto.GetSuccessDossierByCaseNoResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudicialCaseInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.JudicialCaseProgressResDTO;

import java.util.ArrayList;

/**
 * 法院司法确认对接：测试区县的案件不对外
 */
public interface JudicialApi {

    /**
     * 某天申请司法确认的调解案件及其人员
     *
     * @param dateStr yyyy-MM-dd
     * @return
     */
    DubboResult<ArrayList<JudicialCaseInfoResDTO>> getMediationCaseList(String dateStr);

    /**
     * 案件的进展
     *
     * @param dto 案号
     * @return
     */
    DubboResult<ArrayList<JudicialCaseProgressResDTO>> getJudicialCaseProgress(CaseNoListReqDTO dto);

    /**
     * 案件审核通过的卷宗及其材料
     *
     * @param dto 案号
     * @return
     */
    DubboResult<ArrayList<GetSuccessDossierByCaseNoResDTO>> getSuccessDossierByCaseNo(CaseNoListReqDTO dto);

    /**
     * 文件是否为某案件的附件
     *
     * @param fileId
     * @return
     */
    DubboResult<Boolean> checkCaseByFileId(String fileId);
}
