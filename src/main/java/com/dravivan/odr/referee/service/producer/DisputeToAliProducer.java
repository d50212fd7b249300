package com.dravivan.odr.referee.service.producer;

import com.dravivan.odr.referee.domain.thirdparty.ali.request.DisputeToAliRequestDTO;

/**
 * <p>
 * 案件信息推送至阿里接口
 * </p>
 *
 */
public interface DisputeToAliProducer {

    /**
     * 案件信息推送至阿里接口
     *
     * @param disputeToAliRequestDTO
     */
    void sendDisputeToAliMsg(DisputeToAliRequestDTO disputeToAliRequestDTO);

}
