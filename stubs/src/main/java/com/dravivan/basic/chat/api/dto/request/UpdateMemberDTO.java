package com.dravivan.basic.chat.api.dto.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the platform's chat service (not served by any registry): a member's new name in
 * every room.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UpdateMemberDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String memberId;

    private String memberName;
}
