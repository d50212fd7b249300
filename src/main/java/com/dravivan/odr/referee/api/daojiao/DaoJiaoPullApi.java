package com.dravivan.odr.referee.api.daojiao;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.user.api.common.enums.CTypeEnums;

/**
 * 道交平台：登录与案件详情页
 */
public interface DaoJiaoPullApi {

    /**
     * 用户登录道交平台的地址
     *
     * @param userId
     * @param cType 客户端类型
     * @return
     */
    DubboResult<String> loginDaoJiao(Long userId, CTypeEnums cType);

    /**
     * 道交平台案件详情页的地址
     *
     * @param caseId 道交平台案件ID
     * @param cType 客户端类型
     * @return
     */
    DubboResult<String> getCaseDetailPage(String caseId, CTypeEnums cType);
}
