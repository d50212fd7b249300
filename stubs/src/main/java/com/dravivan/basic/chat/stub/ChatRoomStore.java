package com.dravivan.basic.chat.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.chat.api.dto.request.MemberReqDTO;
import com.dravivan.basic.chat.api.dto.response.MemberResDTO;
import com.dravivan.basic.chat.api.dto.response.RoomResDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's chat service (not served by any registry): its rooms and members,
 * kept in the tables chat_room and chat_room_member. A room id is a 32-letter string; the row's
 * numeric id is the room's primary id.
 */
@Component
public class ChatRoomStore {

    @Resource
    private JdbcTemplate jdbcTemplate;

    /** Creates a running room with its members and returns the room id. */
    public String create(String roomType, String subjectId, String subjectType, String roomName, Date startTime,
            Date endTime, List<MemberReqDTO> members) {
        String roomId = UUID.randomUUID().toString().replace("-", "");
        jdbcTemplate.update("INSERT INTO chat_room (room_id, subject_id, subject_type, room_name, room_type, status,"
                + " start_time, end_time) VALUES (?, ?, ?, ?, ?, 'RUNNING', ?, ?)", roomId, subjectId, subjectType,
                roomName, roomType, startTime == null ? new Date() : startTime, endTime);
        addMembers(roomId, members);
        return roomId;
    }

    /** Adds the members not yet in the room. */
    public void addMembers(String roomId, List<MemberReqDTO> members) {
        List<String> ids = memberIds(roomId);
        for (MemberReqDTO member : members == null ? new ArrayList<MemberReqDTO>() : members) {
            if (ids.contains(member.getMemberId())) {
                continue;
            }
            jdbcTemplate.update("INSERT INTO chat_room_member (room_id, member_id, member_name, member_type, master)"
                    + " VALUES (?, ?, ?, ?, ?)", roomId, member.getMemberId(), member.getMemberName(),
                    member.getMemberType(), Boolean.TRUE.equals(member.getMaster()));
            ids.add(member.getMemberId());
        }
    }

    public List<String> memberIds(String roomId) {
        return jdbcTemplate.queryForList("SELECT member_id FROM chat_room_member WHERE room_id = ? ORDER BY id",
                String.class, roomId);
    }

    /** The room, or null when there is none. */
    public RoomResDTO room(String roomId) {
        List<RoomResDTO> rooms = jdbcTemplate.query("SELECT room_id, room_type, video_infos, play_url, start_time"
                + " FROM chat_room WHERE room_id = ?", (rs, i) -> {
                    RoomResDTO room = new RoomResDTO();
                    room.setRoomId(rs.getString("room_id"));
                    room.setRoomType(rs.getString("room_type"));
                    room.setVideoInfos(videos(rs.getString("video_infos")));
                    room.setPlayUrl(rs.getString("play_url"));
                    room.setStartTime(rs.getTimestamp("start_time"));
                    return room;
                }, roomId);
        if (rooms.isEmpty()) {
            return null;
        }
        rooms.get(0).setMembers(jdbcTemplate.query("SELECT member_id, member_name, member_type, play_url, start_time,"
                + " video_infos FROM chat_room_member WHERE room_id = ? ORDER BY id", (rs, i) -> {
                    MemberResDTO member = new MemberResDTO();
                    member.setMemberId(rs.getString("member_id"));
                    member.setMemberName(rs.getString("member_name"));
                    member.setMemberType(rs.getString("member_type"));
                    member.setPlayUrl(rs.getString("play_url"));
                    member.setStartTime(rs.getTimestamp("start_time"));
                    member.setVideoInfos(videos(rs.getString("video_infos")));
                    return member;
                }, roomId));
        return rooms.get(0);
    }

    private static List<JSONObject> videos(String json) {
        return json == null ? new ArrayList<>() : JSON.parseArray(json, JSONObject.class);
    }
}
