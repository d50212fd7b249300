/*
 * Test consumer that prints each received MyTestPigeonsDTO to standard output and returns null
 * without doing any other work.
 */
package com.dravivan.odr.referee.service.processor;

import com.dravivan.odr.referee.domain.dto.MyTestPigeonsDTO;
import com.dravivan.pigeons.api.consumer.rocketmq.RocketMsgProcessor;

import org.springframework.stereotype.Service;

@Service
public class MyTestProcessor implements RocketMsgProcessor<MyTestPigeonsDTO> {
    @Override
    public String process(MyTestPigeonsDTO myTestPigeonsDTO) {
        System.out.println("开始消费"+myTestPigeonsDTO.toString());
        return null;
    }
}
