/*
 * Publishes a meeting-creation request to RocketMQ, wrapping the caller's DTO as the message body
 * under a key built from its fields.
 */
package com.dravivan.odr.referee.service.producer.impl;

import com.dravivan.odr.referee.dto.requestdto.AddMeetingMsgReqDTO;
import com.dravivan.odr.referee.service.producer.AddMeetingProducer;
import com.dravivan.pigeons.api.producer.rocketmq.RocketMessageDto;
import com.dravivan.pigeons.api.producer.rocketmq.RocketProducerClient;

import java.time.LocalDate;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户创建调解(发起方使用)
 * </p>
 *
 */
@Service
public class AddMeetingProducerImpl implements AddMeetingProducer {

    @Resource
    private RocketProducerClient rocketProducerClient;

    /**
     * 发送mq
     *
     * @param addMeetingMsgReqDTO
     */
    @Override
    public void addMeetingMsg(AddMeetingMsgReqDTO addMeetingMsgReqDTO) {
        // Key joins parentId, the order time's getTime() value and today's ISO date with no
        // separator, e.g. parentId 12 and getTime() 1700000000000 give "121700000000000" followed
        // by the date.
        RocketMessageDto rocketMessageDTO = new RocketMessageDto("zcAddMeeting",
                        addMeetingMsgReqDTO.getParentId() + String.valueOf(addMeetingMsgReqDTO.getOrderTime().getTime()) +
                                LocalDate.now(),
                addMeetingMsgReqDTO);
        rocketProducerClient.sendMessage(rocketMessageDTO);
    }

}
