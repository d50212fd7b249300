package com.dravivan.odr.referee.service.producer;

/**
 * <p>
 * 消息队列生产测试
 * </p>
 *
 */
public interface TestProducer {
	
	 /**
     * rocketmq生产消息
     */
    void sendMessage();

    /**
     * 生产消息中心的消息
     */
    void sendMessageForMSG();

}
