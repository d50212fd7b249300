package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;

/**
 * 案件转移
 */
public interface LawCaseTransferHistoryApi {

    /**
     * 按机构当前的区域编码更新其案件的机构区域编码
     *
     * @return 成功为 true
     */
    DubboResult<Boolean> caseHistoryOrgAreaCode();

    /**
     * 把网格员在审的案件转给本机构案件最少的网格员，没有其他网格员时提交给调解机构
     *
     * @param userId 网格员ID
     * @param orgId 机构ID
     * @return
     */
    DubboResult transferGridMemberCase(Long userId, Long orgId);
}
