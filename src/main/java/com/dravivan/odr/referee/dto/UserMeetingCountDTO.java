/*
 * Serializable pairing of a user id with a boxed meeting count.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户参加的会议数
 */
@Data
public class UserMeetingCountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private Integer meetingCount;
}
