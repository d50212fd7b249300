/*
 * Declares the single operation that pushes a case's status, given as AliCaseStatusEnum, outward.
 */
package com.dravivan.odr.referee.service.dubbo.ali;

import com.dravivan.odr.referee.enums.AliCaseStatusEnum;

public interface AliApiService {

    /**
     * 阿里纠纷状态推送
     * @param caseId
     * @param aliCaseStatusEnum
     */
    void disputePush(Long caseId, AliCaseStatusEnum aliCaseStatusEnum);

}
