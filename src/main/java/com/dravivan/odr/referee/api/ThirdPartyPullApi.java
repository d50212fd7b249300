package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.MediationWhTdhCaseReqDTO;
import com.dravivan.odr.referee.enums.CaseStatusEnum;

import java.util.List;

/**
 * 第三方平台推送的案件
 */
public interface ThirdPartyPullApi {

    /**
     * 更新第三方案件的状态并记进度
     *
     * @param citeCaseId 第三方案件ID
     * @param progressStringList 进度内容
     * @param caseStatusEnum 新状态
     * @return
     */
    DubboResult updateLawCaseStatuAndProgress(String citeCaseId, List<String> progressStringList, CaseStatusEnum caseStatusEnum);

    /**
     * 新增第三方推送的案件
     *
     * @param reqDTO 案件、人员与材料
     * @return 案件ID
     */
    DubboResult<Long> insertThirdPartyMediationCase(MediationWhTdhCaseReqDTO reqDTO);
}
