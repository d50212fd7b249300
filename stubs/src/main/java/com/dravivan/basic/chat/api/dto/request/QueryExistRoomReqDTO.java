package com.dravivan.basic.chat.api.dto.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the platform's chat service (not served by any registry): whether a room of a chat
 * type and subject holds both members.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryExistRoomReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String chatType;

    private String subjectId;

    private Long memberId;

    private Long otherMemberId;
}
