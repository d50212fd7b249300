package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.MediationInfoReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationInfoResDTO;

/**
 * 调解案件
 */
public interface MediationInfoApi {

    /**
     * 把案件提交给调解机构
     *
     * @param lawCaseId 案件ID
     * @return
     */
    DubboResult submitCaseToOrg(Long lawCaseId);

    /** 调解基本信息 */
    DubboResult<MediationInfoResDTO> getMediationInfo(MediationInfoReqDTO reqDTO);
}
