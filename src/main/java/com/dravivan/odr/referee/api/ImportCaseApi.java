package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.ManualPushAliReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationImportCaseReqDTO;

import java.util.List;

/**
 * 案件导入（RPA、司法局、公安局）
 */
public interface ImportCaseApi {

    /**
     * RPA导入案件：导入目录中前一天的、未导入过的模板文件
     */
    DubboResult rpaImportCase();

    /**
     * 司法局导入案件
     *
     * @param importCaseInfoList 导入案件信息列表
     */
    DubboResult justiceImportCase(List<MediationImportCaseReqDTO> importCaseInfoList);

    /**
     * 第三方（调解宝）导入一个司法局案件
     *
     * @param importCaseDTO 案件
     * @return 案件id
     */
    DubboResult<Long> thirdJusticeImportCase(MediationImportCaseReqDTO importCaseDTO);

    /**
     * 手动推送案件结果到阿里
     *
     * @param reqDTO 案件
     */
    DubboResult manualPushAli(ManualPushAliReqDTO reqDTO);

    /**
     * 导入公安局案件Excel
     */
    DubboResult importPoliceExcelCase();

    /**
     * 第三方案件的调解员的案件数
     *
     * @param thirdCaseId 第三方案件id
     */
    DubboResult<Integer> countMediatorCaseNum(String thirdCaseId);
}
