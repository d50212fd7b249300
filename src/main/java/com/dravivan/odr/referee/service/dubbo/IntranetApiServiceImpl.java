/*
 * Exposes meeting-room and meeting-user lookups and updates as a service, with each method making
 * one call to one of two mappers and wrapping what comes back in a DubboResult. The class keeps no
 * state of its own beyond the two injected mappers, and no method depends on another having been
 * called first. Only updateIntranetMeetingById can return an error result: it turns a zero count
 * from the update into an error, while the other methods wrap whatever the mapper returns as
 * success.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.odr.referee.api.IntranetApi;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingUserMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.requestdto.GetRoomIdRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.GetUserIdRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.UpdateIntranetMeetingReqDTO;
import com.dravivan.odr.referee.dto.responsedto.IntranetMeetingCaseInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.IntranetMeetingInfoResDTO;

import java.util.ArrayList;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class IntranetApiServiceImpl implements IntranetApi {

    private static final Logger log = LoggerFactory.getLogger(IntranetApiServiceImpl.class);

    @Resource
    private MediationMeetingUserMapper mediationMeetingUserMapper;

    @Resource
    private MediationMeetingRoomMapper mediationMeetingRoomMapper;

    @Override
    public DubboResult<String> getUserId(GetUserIdRequestDTO getUserIdRequestDTO) {
        // The user is looked up by room id, name and mobile phone together. The value goes back as
        // success even if it is null, so callers must check the payload themselves.
        String userId = mediationMeetingUserMapper.getUserId(getUserIdRequestDTO.getBizRoomId(), getUserIdRequestDTO.getUserName(), getUserIdRequestDTO.getMobilePhone());
        return DubboResultBuilder.success(userId);
    }

    @Override
    public DubboResult<ArrayList<IntranetMeetingInfoResDTO>> getIntranetMeetingInfo(GetRoomIdRequestDTO getRoomIdRequestDTO) {
        // The four request fields are passed straight to the room query. The list comes back
        // as-is, with no emptiness or null check.
        ArrayList<IntranetMeetingInfoResDTO> roomInfo = mediationMeetingRoomMapper.getIntranetMeetingInfo(
                getRoomIdRequestDTO.getCourtCode(), getRoomIdRequestDTO.getCaseNumberCode(), getRoomIdRequestDTO.getCaseOrder(), getRoomIdRequestDTO.getMeetingType()
        );
        return DubboResultBuilder.success(roomInfo);
    }

    @Override
    public DubboResult<String> getUserTableId(GetUserIdRequestDTO getUserIdRequestDTO) {
        // The same three lookup keys as getUserId are used here, but they go to a different mapper
        // query, getUserTableId.
        String userId = mediationMeetingUserMapper.getUserTableId(getUserIdRequestDTO.getBizRoomId(),
                getUserIdRequestDTO.getUserName(), getUserIdRequestDTO.getMobilePhone());
        return DubboResultBuilder.success(userId);
    }

    @Override
    public DubboResult<IntranetMeetingCaseInfoResDTO> getIntranetMeetingCaseInfo(Long id) {
        // The id is passed to the mapper without a null check, and the mapper's result is returned
        // as success unchanged.
        return DubboResultBuilder.success(mediationMeetingRoomMapper.getIntranetMeetingCaseInfo(id));
    }

    @Override
    public DubboResult<IntranetMeetingInfoResDTO> getIntranetMeetingByRowuuid(Long orgId, String rowuuid) {
        // rowuuid is handed to the mapper's third-case-id query, scoped by orgId.
        IntranetMeetingInfoResDTO result = mediationMeetingRoomMapper.getIntranetMeetingByThirdCaseId(orgId, rowuuid);
        // The inputs and the result are logged at info level. The result is printed through its
        // toString.
        log.info("orgId{}rowuuid{}", orgId, rowuuid);
        log.info("result{}", result);
        return DubboResultBuilder.success(result);
    }

    @Override
    public DubboResult<String> updateIntranetMeetingById(UpdateIntranetMeetingReqDTO dto) {
        // Only id and orderTime are set on this new entity, so every other field of the entity
        // stays null when it reaches the update.
        MediationMeetingRoom mediationMeetingRoom = new MediationMeetingRoom();
        mediationMeetingRoom.setId(dto.getId());
        mediationMeetingRoom.setOrderTime(dto.getOrderTime());
        // flag is the int the update returns. When it is zero, for example because no room has
        // that id, the method returns the error "修改失败" instead of success.
        int flag = mediationMeetingRoomMapper.updateByPrimaryKeySelective(mediationMeetingRoom);
        if (flag > 0) {
            return DubboResultBuilder.success();
        }
        return DubboResultBuilder.error("修改失败");
    }

    @Override
    public DubboResult<Integer> updateMeetingUserStatus(Long meetingId, Long userId) {
        // The mapper's count is returned as data even when it is 0, unlike
        // updateIntranetMeetingById, which turns a zero count into an error.
        int intFlag = mediationMeetingUserMapper.updateMeetingUserStatus(meetingId, userId);
        return DubboResultBuilder.success(intFlag);
    }

    @Override
    public DubboResult<Integer> updateNoPhoneMeetingUserStatus(Long meetingId, String remark) {
        // As above, the count from the no-phone variant is wrapped as success whatever its value.
        int intFlag = mediationMeetingUserMapper.updateNoPhoneMeetingUserStatus(meetingId, remark);
        return DubboResultBuilder.success(intFlag);
    }
}
