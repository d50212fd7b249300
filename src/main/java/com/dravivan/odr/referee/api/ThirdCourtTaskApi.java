package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.SaveMediationForOpenReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveMediatorReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveOrganizationReqDTO;

/**
 * 人民法院调解平台数据推送
 */
public interface ThirdCourtTaskApi {

    /**
     * 推送一个调解机构，成功时记下对应关系
     */
    void saveOrganization(SaveOrganizationReqDTO dto);

    /**
     * 推送一个调解员，成功时记下对应关系
     */
    void saveMediator(SaveMediatorReqDTO dto);

    /**
     * 推送一个已结案件，成功时记下对应关系
     */
    void saveMediationForOpen(SaveMediationForOpenReqDTO dto);

    /**
     * 定时推送机构、调解员和已结案件
     *
     * @return 取不到平台配置时为 false
     */
    DubboResult<Boolean> thirdCourtDataPush();
}
