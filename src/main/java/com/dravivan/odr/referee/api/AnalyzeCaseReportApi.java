package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.AnalyzeCaseReportReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseCountByAreaMothResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseCountOfAreaResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseProbabilityResDTO;
import com.dravivan.odr.referee.dto.responsedto.DisputeTypeResDTO;

import java.util.ArrayList;

/**
 * 案件分析报表
 */
public interface AnalyzeCaseReportApi {

    /** 自 minMonth（yyyy-MM）起各区域每月案件数 */
    DubboResult<ArrayList<CaseCountByAreaMothResDTO>> getCountByAreaMoth(String minMonth);

    /** 各纠纷类型案件数 */
    DubboResult<ArrayList<DisputeTypeResDTO>> getCountEveryDisputeType(AnalyzeCaseReportReqDTO reqDTO);

    /** 初次分流案件数 */
    DubboResult<Long> getCountOfFirstHandle(AnalyzeCaseReportReqDTO reqDTO);

    /** 二次分流案件数 */
    DubboResult<Long> getCountOfSecondHandle(AnalyzeCaseReportReqDTO reqDTO);

    /** 所列创建人类型的案件数之和 */
    DubboResult<Long> getCountByCreatorType(AnalyzeCaseReportReqDTO reqDTO);

    /** 所列案件进度的案件数之和 */
    DubboResult<Long> countByCaseProgress(AnalyzeCaseReportReqDTO reqDTO);

    /** 各区域案件数 */
    DubboResult<ArrayList<CaseCountOfAreaResDTO>> getCountOfEveryArea(AnalyzeCaseReportReqDTO reqDTO);

    /** 案件成功率与失败率 */
    DubboResult<CaseProbabilityResDTO> getCaseProbability(AnalyzeCaseReportReqDTO reqDTO);

    /** 案件总数 */
    DubboResult<Long> countAllCase(AnalyzeCaseReportReqDTO reqDTO);
}
