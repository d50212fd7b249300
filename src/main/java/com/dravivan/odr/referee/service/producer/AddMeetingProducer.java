package com.dravivan.odr.referee.service.producer;

import com.dravivan.odr.referee.dto.requestdto.AddMeetingMsgReqDTO;

/**
 * <p>
 * 用户创建调解(发起方使用)
 * </p>
 *
 */
public interface AddMeetingProducer {

    /**
     * 发送mq
     *
     * @param addMeetingMsgReqDTO
     */
    void addMeetingMsg(AddMeetingMsgReqDTO addMeetingMsgReqDTO);

}
