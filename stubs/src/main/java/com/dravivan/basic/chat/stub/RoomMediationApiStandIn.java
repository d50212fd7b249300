package com.dravivan.basic.chat.stub;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.chat.api.RoomMediationApi;
import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.MemberReqDTO;
import com.dravivan.basic.chat.api.dto.request.UpdateChatRoomMembersReqDTO;
import com.dravivan.basic.chat.api.dto.request.UpdateMemberDTO;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's chat service (not served by any registry): RoomMediationApi over the
 * tables chat_room and chat_room_member.
 */
@Service("roomMediationApi")
public class RoomMediationApiStandIn implements RoomMediationApi {

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Resource
    private NamedParameterJdbcTemplate namedJdbcTemplate;

    @Resource
    private ChatRoomStore chatRoomStore;

    @Override
    public DubboResult<String> updateChatRoomMembers(UpdateChatRoomMembersReqDTO reqDTO) {
        if (chatRoomStore.room(reqDTO.getRoomId()) == null) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, "房间不存在");
        }
        jdbcTemplate.update("DELETE FROM chat_room_member WHERE room_id = ?", reqDTO.getRoomId());
        chatRoomStore.addMembers(reqDTO.getRoomId(), reqDTO.getChatRoomReqDTO().getMembers());
        return DubboResultBuilder.success(reqDTO.getRoomId());
    }

    @Override
    public DubboResult<Boolean> updateMemberName(UpdateMemberDTO reqDTO) {
        int rows = jdbcTemplate.update("UPDATE chat_room_member SET member_name = ? WHERE member_id = ?",
                reqDTO.getMemberName(), reqDTO.getMemberId());
        return DubboResultBuilder.success(rows > 0);
    }

    @Override
    public DubboResult<String> createPrivateChatRoomIfNotExist(ChatRoomReqDTO reqDTO) {
        List<String> wanted = sorted(reqDTO.getMembers().stream().map(MemberReqDTO::getMemberId).collect(Collectors.toList()));
        List<String> rooms = jdbcTemplate.queryForList("SELECT room_id FROM chat_room"
                + " WHERE room_type = ? AND subject_id = ? ORDER BY id", String.class, reqDTO.getChatType(), reqDTO.getSubjectId());
        for (String roomId : rooms) {
            if (sorted(chatRoomStore.memberIds(roomId)).equals(wanted)) {
                return DubboResultBuilder.success(roomId);
            }
        }
        return DubboResultBuilder.success(chatRoomStore.create(reqDTO.getChatType(), reqDTO.getSubjectId(), null,
                reqDTO.getRoomName(), null, null, reqDTO.getMembers()));
    }

    @Override
    public DubboResult<JSONObject> getRoomInfoPrimaryIds(List<String> roomIds) {
        JSONObject primaryIds = new JSONObject();
        if (!roomIds.isEmpty()) {
            namedJdbcTemplate.query("SELECT room_id, id FROM chat_room WHERE room_id IN (:roomIds)",
                    Collections.singletonMap("roomIds", roomIds),
                    rs -> {
                        primaryIds.put(rs.getString("room_id"), rs.getString("id"));
                    });
        }
        return DubboResultBuilder.success(primaryIds);
    }

    private static List<String> sorted(List<String> ids) {
        return ids.stream().distinct().sorted().collect(Collectors.toList());
    }
}
