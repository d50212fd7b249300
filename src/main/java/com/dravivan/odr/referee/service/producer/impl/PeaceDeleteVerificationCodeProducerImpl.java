/*
 * Queues a request to clear a verification code on the "peaceDeleteVerificationCode" topic, keyed
 * by mediation room id and today's date, with info logs around the send.
 */
package com.dravivan.odr.referee.service.producer.impl;

import com.dravivan.odr.referee.dto.requestdto.PeaceDeleteVerificationCodeReqDTO;
import com.dravivan.odr.referee.service.producer.PeaceDeleteVerificationCodeProducer;
import com.dravivan.pigeons.api.producer.rocketmq.RocketMessageDto;
import com.dravivan.pigeons.api.producer.rocketmq.RocketProducerClient;

import java.time.LocalDate;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 消除验证码mq
 * </p>
 *
 */
@Service
public class PeaceDeleteVerificationCodeProducerImpl implements PeaceDeleteVerificationCodeProducer {

    private static final Logger log = LoggerFactory.getLogger(PeaceDeleteVerificationCodeProducerImpl.class);

    @Resource
    private RocketProducerClient rocketProducerClient;

    /**
     * 消除验证码mq
     *
     * @param reqDTO
     */
    @Override
    public void deleteVerificationCode(PeaceDeleteVerificationCodeReqDTO reqDTO) {
        log.info("PeaceDeleteVerificationCodeProducer生产消息开始。。。。。");
        // The leading empty string makes the whole expression string concatenation, so room id 42
        // yields "42" followed by today's ISO date, and a null id yields "null" plus the date.
        RocketMessageDto rocketMessageDTO = new RocketMessageDto("peaceDeleteVerificationCode",
                        "" + reqDTO.getMediationRoomId() + LocalDate.now(), reqDTO);
        rocketProducerClient.sendMessage(rocketMessageDTO);
        // Reached only if sendMessage returns normally; a thrown exception propagates to the
        // caller and skips this log.
        log.info("PeaceDeleteVerificationCodeProducer生产消息结束。。。。。");
    }

}
