/*
 * Checks the real-name update end to end: messages go out through the RocketMQ producer client,
 * then the stored meeting users are read through userMapper and the chat members through
 * jdbcTemplate, both taken with the other fixtures from MeetingRoomTest. The steps of the one test
 * build on each other in order. Each assertion reads the tables right after send, so it needs the
 * message to have been handled by then.
 */
package com.dravivan.odr.referee.service.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dravivan.odr.referee.MeetingRoomTest;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.user.api.dto.PeaceRealNameAuthenticationTopicDTO;
import com.dravivan.pigeons.api.producer.rocketmq.RocketMessageDto;
import com.dravivan.pigeons.api.producer.rocketmq.RocketProducerClient;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;

/**
 * The processor is reached as the user service reaches it: by its message.
 */
class UpdateUserInfoProcessorTest extends MeetingRoomTest {

    @Resource
    private RocketProducerClient rocketProducerClient;

    @Test
    void aRealNameReachesTheUsersMeetingsAndChatRoomsOnceAndOnlyWhenComplete() {
        long userId = newId();
        // Two meeting rows of the same user, in two new rooms and both named 旧名, so one message
        // must update every row of that user.
        MediationMeetingUser first = user(room("MEDIATION_ROOM", "END", null, null).getId(), userId, "旧名", "APPLICANT");
        MediationMeetingUser second = user(room("MEDIATION_ROOM", "END", null, null).getId(), userId, "旧名", "APPLICANT");
        String chatRoom = chatRoom(first.getMediationMeetingId(), userId);

        send(message("peace", userId, "新名", "110101199001011234"));
        for (MediationMeetingUser user : new MediationMeetingUser[] {first, second}) {
            MediationMeetingUser stored = userMapper.selectByPrimaryKey(user.getId());
            assertEquals("新名", stored.getUserName());
            assertEquals("110101199001011234", stored.getIdCard());
        }
        // The chat member row changes too; memberName matches member_id as text.
        assertEquals("新名", memberName(chatRoom, userId));

        // a second update of the same user within half an hour is dropped
        send(message("peace", userId, "又一个名", "110101199001011234"));
        assertEquals("新名", userMapper.selectByPrimaryKey(first.getId()).getUserName());

        // an incomplete message changes nothing and leaves the user free for the next one
        long other = newId();
        // A new user id, placed in the first meeting, so the update just made for userId does not
        // block the messages below.
        MediationMeetingUser user = user(first.getMediationMeetingId(), other, "旧名", "APPLICANT");
        // Each of these three lacks one field: a blank app name, a null id card, an empty user
        // name.
        send(message(" ", other, "新名", "110101199001011234"));
        send(message("peace", other, "新名", null));
        send(message("peace", other, "", "110101199001011234"));
        assertEquals("旧名", userMapper.selectByPrimaryKey(user.getId()).getUserName());
        // Had one of the incomplete messages counted as an update, this complete one would fall
        // within the half hour after it and the row would stay 旧名.
        send(message("peace", other, "新名", "110101199001011234"));
        assertEquals("新名", userMapper.selectByPrimaryKey(user.getId()).getUserName());
    }

    private void send(PeaceRealNameAuthenticationTopicDTO message) {
        rocketProducerClient.sendMessage(new RocketMessageDto("peaceRealNameAuthentication", String.valueOf(message.getUserId()), message));
    }

    private static PeaceRealNameAuthenticationTopicDTO message(String appName, Long userId, String userName, String idCard) {
        PeaceRealNameAuthenticationTopicDTO message = new PeaceRealNameAuthenticationTopicDTO();
        message.setAppName(appName);
        message.setUserId(userId);
        message.setUserName(userName);
        message.setIdCard(idCard);
        return message;
    }

    /**
     * queryForObject throws when the room has no row for the member, or more than one.
     */
    private String memberName(String roomId, long memberId) {
        return jdbcTemplate.queryForObject("SELECT member_name FROM chat_room_member WHERE room_id = ? AND member_id = ?",
                String.class, roomId, String.valueOf(memberId));
    }
}
