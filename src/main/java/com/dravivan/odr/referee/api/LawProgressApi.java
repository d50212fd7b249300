package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;

/**
 * 案件进展
 */
public interface LawProgressApi {

    /**
     * 案件最新的进展内容，没有进展时返回错误
     *
     * @param subjectId 案件主体主键
     * @return
     */
    DubboResult<String> getlatestProgress(Long subjectId);
}
