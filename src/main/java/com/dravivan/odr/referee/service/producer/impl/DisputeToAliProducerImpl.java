/*
 * Pushes a dispute's details onto the "disputeToAliTopic" queue, sending the caller's DTO as the
 * body with a key derived from the dispute code and status.
 */
package com.dravivan.odr.referee.service.producer.impl;

import com.dravivan.odr.referee.domain.thirdparty.ali.request.DisputeToAliRequestDTO;
import com.dravivan.odr.referee.service.producer.DisputeToAliProducer;
import com.dravivan.pigeons.api.producer.rocketmq.RocketMessageDto;
import com.dravivan.pigeons.api.producer.rocketmq.RocketProducerClient;

import java.time.LocalDate;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 案件信息推送至阿里接口
 * </p>
 *
 */
@Service
public class DisputeToAliProducerImpl implements DisputeToAliProducer {

    @Resource
    private RocketProducerClient rocketProducerClient;

    /**
     * 案件信息推送至阿里接口
     *
     * @param disputeToAliRequestDTO
     */
    @Override
    public void sendDisputeToAliMsg(DisputeToAliRequestDTO disputeToAliRequestDTO) {
        // Key is dispute code, status and today's ISO date concatenated, so repeat pushes of one
        // dispute in the same status on the same day share a key.
        RocketMessageDto rocketMessageDTO = new RocketMessageDto("disputeToAliTopic",
                        disputeToAliRequestDTO.getDisputeCode() + disputeToAliRequestDTO.getStatus() + LocalDate.now(),
                disputeToAliRequestDTO);
        rocketProducerClient.sendMessage(rocketMessageDTO);
    }

}
