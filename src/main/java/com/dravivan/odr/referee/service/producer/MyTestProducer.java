/*
 * Spring bean implementing TestProducer with an injected RocketMQ producer client; both send
 * methods have empty bodies, so calling either publishes nothing.
 */
package com.dravivan.odr.referee.service.producer;

import com.dravivan.pigeons.api.producer.rocketmq.RocketProducerClient;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 消息队列生产测试
 * </p>
 *
 */
@Service
public class MyTestProducer implements TestProducer {

    @Resource
    private RocketProducerClient rocketProducerClient;

    @Override
    public void sendMessage() {
    }

    @Override
    public void sendMessageForMSG() {
    }

}
