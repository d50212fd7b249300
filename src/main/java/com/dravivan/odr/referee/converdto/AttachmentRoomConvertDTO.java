/*
 * Turns the meeting users stored for a mediation meeting into request DTOs for the meeting-user
 * API. Only meeting user type, mobile phone, user ID and user name are copied, and the output list
 * keeps the input order.
 */
package com.dravivan.odr.referee.converdto;

import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.MediationMeetingUserInfoReqDTO;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

/**
 * 转换类
 *
 */
public class AttachmentRoomConvertDTO implements Serializable {


    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户属性转换成参数属性
     *
     * @param lisUser 会议用户列表
     * @return 参数List
     */
    public static List<MediationMeetingUserInfoReqDTO> userConvertDto(List<MediationMeetingUser> lisUser) {
        // Builds a new list on every call, so the caller never gets back the list it passed in. A
        // null input list throws NullPointerException when the loop starts.
        List<MediationMeetingUserInfoReqDTO> list = Lists.newArrayList();
        // One variable is reused, but each pass assigns it a new DTO, so every list entry is a
        // separate object.
        MediationMeetingUserInfoReqDTO mediationMeetingUserInfoReqDTO = null;
        for (MediationMeetingUser mediationMeetingUser : lisUser) {
            mediationMeetingUserInfoReqDTO = new MediationMeetingUserInfoReqDTO();
            mediationMeetingUserInfoReqDTO.setMeetingUserType(mediationMeetingUser.getMeetingUserType());
            mediationMeetingUserInfoReqDTO.setMobilePhone(mediationMeetingUser.getMobilePhone());
            mediationMeetingUserInfoReqDTO.setUserId(mediationMeetingUser.getUserId());
            mediationMeetingUserInfoReqDTO.setUserName(mediationMeetingUser.getUserName());
            list.add(mediationMeetingUserInfoReqDTO);
        }
        return list;
    }
}
