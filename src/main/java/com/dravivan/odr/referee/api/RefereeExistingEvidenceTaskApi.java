package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;

/**
 * 存证调度
 */
public interface RefereeExistingEvidenceTaskApi {

    /**
     * 把待存证（重试次数未满）的文件上传到存证平台
     *
     * @return 执行完成为 true
     */
    DubboResult<Boolean> queryExistingEvidenceTask();
}
