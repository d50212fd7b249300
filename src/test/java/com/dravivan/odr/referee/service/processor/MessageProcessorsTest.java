package com.dravivan.odr.referee.service.processor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.domain.dto.MyTestPigeonsDTO;
import com.dravivan.odr.referee.domain.thirdparty.ali.request.DisputeToAliRequestDTO;
import com.dravivan.pigeons.api.producer.rocketmq.RocketMessageDto;
import com.dravivan.pigeons.api.producer.rocketmq.RocketProducerClient;
import com.dravivan.stub.endpoint.AliDisputeStubController;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * Each processor is reached as the program reaches it: by a message sent through RocketProducerClient.
 */
@ExtendWith(OutputCaptureExtension.class)
class MessageProcessorsTest extends DubboApiTest {

    @Autowired
    private RocketProducerClient rocketProducerClient;

    @Autowired
    private AliDisputeStubController aliDisputePlatform;

    @Test
    void pushesADisputeToAli() {
        DisputeToAliRequestDTO dispute = new DisputeToAliRequestDTO();
        dispute.setDisputeCode(UUID.randomUUID().toString());
        dispute.setStatus("MEDIATING");
        rocketProducerClient.sendMessage(new RocketMessageDto("disputeToAliTopic", dispute.getDisputeCode(), dispute));

        assertTrue(aliDisputePlatform.getReceived().stream().anyMatch(received ->
                dispute.getDisputeCode().equals(received.getString("disputeCode")) && "MEDIATING".equals(received.getString("status"))));
    }

    @Test
    void consumesATestMessage(CapturedOutput output) {
        MyTestPigeonsDTO message = new MyTestPigeonsDTO();
        message.setContent(UUID.randomUUID().toString());
        rocketProducerClient.sendMessage(new RocketMessageDto("myTestTopic", message.getContent(), message));

        assertTrue(output.getOut().contains("开始消费" + message));
    }
}
