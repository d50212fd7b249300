package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.MediationSuccessFailReqDTO;

/**
 * 案件会议
 */
public interface CaseMeetingApi {

    /**
     * 超过调解期限的案件调解失败（定时任务）
     *
     * @param reqDTO 案件id、失败原因
     */
    DubboResult mediationFailTask(MediationSuccessFailReqDTO reqDTO);
}
