package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;

/**
 * 案件存证
 */
public interface CaseExistingEvidenceApi {

    /**
     * 用户在存证平台的 token
     *
     * @param userId 用户id
     * @return token
     */
    DubboResult<String> getToken(Long userId);
}
