package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.dto.requestdto.BatchDistributionCaseReqDTO;
import com.dravivan.odr.referee.dto.requestdto.BatchDistributionReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseImportListIdsReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportExistReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawCaseImportSaveReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseImportExistResDTO;
import com.dravivan.odr.referee.dto.responsedto.LawCaseImportListResDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 案件导入
 */
public interface LawCaseImportApi {

    /** 查询案件导入 */
    DubboResult<PageInfo<LawCaseImportListResDTO>> queryCaseImportList(LawCaseImportReqDTO lawCaseImportReqDTO);

    /** 导入案件发送短信 */
    DubboResult<Boolean> sendSmsCaseImport(CaseImportListIdsReqDTO caseImportListIdsReqDTO);

    /** 批量分配机构 */
    DubboResult<Boolean> batchDistributionOrg(BatchDistributionReqDTO reqDTO);

    /** 批量置为调解成功 */
    DubboResult<Boolean> batchCaseSuccess(BatchDistributionCaseReqDTO batchDistributionCaseReqDTO);

    /** 批量置为调解失败 */
    DubboResult<Boolean> batchCaseFail(BatchDistributionCaseReqDTO batchDistributionCaseReqDTO);

    /** 保存导入案件 */
    DubboResult saveImportCaseData(LawCaseImportSaveReqDTO reqDTO);

    /** 批量保存导入案件 */
    DubboResult saveImportCaseDataList(List<LawCaseImportSaveReqDTO> reqDTOList);

    /** 查询已存在的导入案件 */
    DubboResult<ArrayList<LawCaseImportExistResDTO>> queryExistImportData(LawCaseImportExistReqDTO reqDTO);

    /** 批量变更案件状态 */
    DubboResult<String> batchCaseStatus(BatchDistributionCaseReqDTO batchDistributionCaseReqDTO);
}
