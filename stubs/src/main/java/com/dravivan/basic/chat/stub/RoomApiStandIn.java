package com.dravivan.basic.chat.stub;

import com.dravivan.basic.chat.api.RoomApi;
import com.dravivan.basic.chat.api.dto.request.AppendMemberDTO;
import com.dravivan.basic.chat.api.dto.request.ChatRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.ListAllMessageReqDTO;
import com.dravivan.basic.chat.api.dto.request.QueryExistRoomReqDTO;
import com.dravivan.basic.chat.api.dto.request.RoomMemberReqDTO;
import com.dravivan.basic.chat.api.dto.request.SendSystemMessageReqDTO;
import com.dravivan.basic.chat.api.dto.request.VideoRoomReqDTO;
import com.dravivan.basic.chat.api.dto.response.MemberResDTO;
import com.dravivan.basic.chat.api.dto.response.MemberRoomsNewResDTO;
import com.dravivan.basic.chat.api.dto.response.MessageResDTO;
import com.dravivan.basic.chat.api.dto.response.RoomResDTO;
import com.dravivan.basic.chat.api.enums.ChatMessageTypeEnums;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the platform's chat service (not served by any registry): RoomApi over the tables
 * chat_room, chat_room_member and chat_message. A call on a room that does not exist is answered
 * with SOURCE_NOT_FOUND.
 */
@Service("roomApi")
public class RoomApiStandIn implements RoomApi {

    private static final String NO_ROOM = "房间不存在";

    @Resource
    private JdbcTemplate jdbcTemplate;

    @Resource
    private ChatRoomStore chatRoomStore;

    @Override
    public DubboResult<ArrayList<MessageResDTO>> listAllMessage(ListAllMessageReqDTO reqDTO) {
        if (chatRoomStore.room(reqDTO.getRoomId()) == null) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, NO_ROOM);
        }
        StringBuilder sql = new StringBuilder("SELECT id, sender_id, sender_name, sender_type, message_content"
                + " FROM chat_message WHERE room_id = ? AND (receiver_id IS NULL OR receiver_id = ?)");
        List<Object> args = new ArrayList<>();
        args.add(reqDTO.getRoomId());
        args.add(reqDTO.getReceiverId());
        if (reqDTO.getStartId() != null) {
            sql.append(" AND id > ?");
            args.add(reqDTO.getStartId());
        }
        if (reqDTO.getMessageType() != null) {
            sql.append(" AND message_type = ?");
            args.add(reqDTO.getMessageType().name());
        }
        sql.append(" ORDER BY id DESC");
        return DubboResultBuilder.success(new ArrayList<>(jdbcTemplate.query(sql.toString(), (rs, i) -> {
            MemberResDTO sender = new MemberResDTO();
            sender.setMemberId(rs.getString("sender_id"));
            sender.setMemberName(rs.getString("sender_name"));
            sender.setMemberType(rs.getString("sender_type"));
            MessageResDTO message = new MessageResDTO();
            message.setId(rs.getLong("id"));
            message.setSender(sender);
            message.setMessageContent(rs.getString("message_content"));
            return message;
        }, args.toArray())));
    }

    @Override
    public DubboResult<Boolean> closeRoom(RoomMemberReqDTO reqDTO) {
        int rows = jdbcTemplate.update("UPDATE chat_room SET status = 'CLOSED', end_time = NOW() WHERE room_id = ?",
                reqDTO.getRoomId());
        return rows == 0 ? DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, NO_ROOM) : DubboResultBuilder.success(true);
    }

    @Override
    public DubboResult<String> newVideoRoom(VideoRoomReqDTO reqDTO) {
        return DubboResultBuilder.success(chatRoomStore.create("VIDEO", reqDTO.getSubjectId(), reqDTO.getSubjectType(),
                null, reqDTO.getStartTime(), reqDTO.getEndTime(), reqDTO.getMembers()));
    }

    @Override
    public DubboResult<String> newChatRoomRunning(ChatRoomReqDTO reqDTO) {
        return DubboResultBuilder.success(chatRoomStore.create(reqDTO.getChatType(), reqDTO.getSubjectId(), null,
                reqDTO.getRoomName(), null, null, reqDTO.getMembers()));
    }

    @Override
    public DubboResult<RoomResDTO> appendMember(AppendMemberDTO reqDTO) {
        if (chatRoomStore.room(reqDTO.getRoomId()) == null) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, NO_ROOM);
        }
        chatRoomStore.addMembers(reqDTO.getRoomId(), reqDTO.getMembers());
        return DubboResultBuilder.success(chatRoomStore.room(reqDTO.getRoomId()));
    }

    @Override
    public DubboResult<Boolean> sendSystemMessage(SendSystemMessageReqDTO reqDTO) {
        if (chatRoomStore.room(reqDTO.getRoomId()) == null) {
            return DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, NO_ROOM);
        }
        jdbcTemplate.update("INSERT INTO chat_message (room_id, sender_id, sender_name, message_type, message_content)"
                + " VALUES (?, ?, ?, ?, ?)", reqDTO.getRoomId(), reqDTO.getSenderId(), reqDTO.getSenderName(),
                ChatMessageTypeEnums.SYSTEM.name(), reqDTO.getMessageContent());
        return DubboResultBuilder.success(true);
    }

    @Override
    public DubboResult<Boolean> isExistRoom(QueryExistRoomReqDTO reqDTO) {
        Integer count = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM chat_room r WHERE r.room_type = ? AND r.subject_id = ?"
                + " AND EXISTS (SELECT 1 FROM chat_room_member m WHERE m.room_id = r.room_id AND m.member_id = ?)"
                + " AND EXISTS (SELECT 1 FROM chat_room_member m WHERE m.room_id = r.room_id AND m.member_id = ?)",
                Integer.class, reqDTO.getChatType(), reqDTO.getSubjectId(), String.valueOf(reqDTO.getMemberId()),
                String.valueOf(reqDTO.getOtherMemberId()));
        return DubboResultBuilder.success(count > 0);
    }

    @Override
    public DubboResult<ArrayList<MemberRoomsNewResDTO>> queryAllNewRoomInfo(String subjectId) {
        return DubboResultBuilder.success(new ArrayList<>(jdbcTemplate.query("SELECT m.room_id, m.member_id"
                + " FROM chat_room_member m JOIN chat_room r ON r.room_id = m.room_id WHERE r.subject_id = ? ORDER BY m.id",
                (rs, i) -> {
                    MemberRoomsNewResDTO member = new MemberRoomsNewResDTO();
                    member.setRoomId(rs.getString("room_id"));
                    member.setMemberId(rs.getString("member_id"));
                    return member;
                }, subjectId)));
    }

    @Override
    public DubboResult<RoomResDTO> getRoom(String roomId) {
        RoomResDTO room = chatRoomStore.room(roomId);
        return room == null ? DubboResultBuilder.error(DubboResultCodeEnums.SOURCE_NOT_FOUND, NO_ROOM) : DubboResultBuilder.success(room);
    }
}
