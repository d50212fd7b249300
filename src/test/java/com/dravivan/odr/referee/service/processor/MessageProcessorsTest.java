/*
 * Checks the referee's message processors end to end. Each test sends one message, through
 * AddMeetingProducer or straight through RocketProducerClient. It then reads the effect right
 * after the send with no waiting: in the meeting-room table, in what the Ali stub received, or in
 * captured standard output. The room tests use the room's remark as a counter kept as text.
 */
package com.dravivan.odr.referee.service.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivan.odr.referee.DubboApiTest;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.domain.dto.MyTestPigeonsDTO;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.thirdparty.ali.request.DisputeToAliRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.AddMeetingMsgReqDTO;
import com.dravivan.odr.referee.service.producer.AddMeetingProducer;
import com.dravivan.pigeons.api.producer.rocketmq.RocketMessageDto;
import com.dravivan.pigeons.api.producer.rocketmq.RocketProducerClient;
import com.dravivan.stub.endpoint.AliDisputeStubController;

import java.util.Date;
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

    @Autowired
    private AddMeetingProducer addMeetingProducer;

    @Autowired
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;

    @Test
    void addingAMeetingRaisesTheRoomCounterAndOrderTime() {
        // The counter starts at "4", so one added meeting should raise it to "5".
        Long roomId = room("4");
        // A fixed instant lets the stored order time be compared exactly.
        Date orderTime = new Date(1_900_000_000_000L);
        addMeetingProducer.addMeetingMsg(addMeeting("zc", roomId, orderTime));

        MediationMeetingRoom room = mediationMeetingRoomMapper.selectByPrimaryKey(roomId);
        assertEquals("5", room.getRemark());
        assertEquals(orderTime, room.getOrderTime());
        // The room's update user is taken from the message's createUser.
        assertEquals("clerk", room.getUpdateUser());
    }

    @Test
    void aMissingCounterCountsAsZeroAndABlankAppNameChangesNothing() {
        // A room with no remark counts from zero, so its first meeting leaves "1".
        Long firstMeeting = room(null);
        addMeetingProducer.addMeetingMsg(addMeeting("zc", firstMeeting, new Date()));
        assertEquals("1", mediationMeetingRoomMapper.selectByPrimaryKey(firstMeeting).getRemark());

        Long untouched = room("7");
        // An app name of a single space counts as blank, so neither the counter nor the order time
        // changes.
        addMeetingProducer.addMeetingMsg(addMeeting(" ", untouched, new Date()));
        MediationMeetingRoom room = mediationMeetingRoomMapper.selectByPrimaryKey(untouched);
        assertEquals("7", room.getRemark());
        assertNull(room.getOrderTime());
    }

    /**
     * A random name keeps rooms from different runs apart; the generated id is read back from the
     * inserted entity.
     */
    private Long room(String remark) {
        MediationMeetingRoom room = new MediationMeetingRoom();
        room.setName("会场" + UUID.randomUUID());
        room.setRemark(remark);
        mediationMeetingRoomMapper.insertSelective(room);
        return room.getId();
    }

    /**
     * parentId is the room id that the processor updates.
     */
    private static AddMeetingMsgReqDTO addMeeting(String appName, Long parentId, Date orderTime) {
        AddMeetingMsgReqDTO message = new AddMeetingMsgReqDTO();
        message.setAppName(appName);
        message.setParentId(parentId);
        message.setOrderTime(orderTime);
        message.setCreateUser("clerk");
        return message;
    }

    @Test
    void pushesADisputeToAli() {
        DisputeToAliRequestDTO dispute = new DisputeToAliRequestDTO();
        dispute.setDisputeCode(UUID.randomUUID().toString());
        dispute.setStatus("MEDIATING");
        // The dispute code is both the message key and the value used to find the delivery at the
        // stub.
        rocketProducerClient.sendMessage(new RocketMessageDto("disputeToAliTopic", dispute.getDisputeCode(), dispute));

        assertTrue(aliDisputePlatform.getReceived().stream().anyMatch(received ->
                dispute.getDisputeCode().equals(received.getString("disputeCode")) && "MEDIATING".equals(received.getString("status"))));
    }

    @Test
    void consumesATestMessage(CapturedOutput output) {
        MyTestPigeonsDTO message = new MyTestPigeonsDTO();
        message.setContent(UUID.randomUUID().toString());
        rocketProducerClient.sendMessage(new RocketMessageDto("myTestTopic", message.getContent(), message));

        // The processor prints "开始消费" followed by the message's own string form.
        assertTrue(output.getOut().contains("开始消费" + message));
    }
}
