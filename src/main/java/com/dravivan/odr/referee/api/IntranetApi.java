package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.GetRoomIdRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.GetUserIdRequestDTO;
import com.dravivan.odr.referee.dto.requestdto.UpdateIntranetMeetingReqDTO;
import com.dravivan.odr.referee.dto.responsedto.IntranetMeetingCaseInfoResDTO;
import com.dravivan.odr.referee.dto.responsedto.IntranetMeetingInfoResDTO;

import java.util.ArrayList;

/**
 * 内网会场
 */
public interface IntranetApi {

    /** 会场中按姓名、手机号找到的用户 id */
    DubboResult<String> getUserId(GetUserIdRequestDTO getUserIdRequestDTO);

    /** 按法院代码、案号、开庭次序、会议类型查内网会场 */
    DubboResult<ArrayList<IntranetMeetingInfoResDTO>> getIntranetMeetingInfo(GetRoomIdRequestDTO getRoomIdRequestDTO);

    /** 会场中按姓名、手机号找到的会场用户记录 id */
    DubboResult<String> getUserTableId(GetUserIdRequestDTO getUserIdRequestDTO);

    /** 会场及案件信息 */
    DubboResult<IntranetMeetingCaseInfoResDTO> getIntranetMeetingCaseInfo(Long id);

    /** 按机构和内网案件 id 查会场 */
    DubboResult<IntranetMeetingInfoResDTO> getIntranetMeetingByRowuuid(Long orgId, String rowuuid);

    /** 修改会场排期时间 */
    DubboResult<String> updateIntranetMeetingById(UpdateIntranetMeetingReqDTO dto);

    /** 删除会场中的某用户，返回改动条数 */
    DubboResult<Integer> updateMeetingUserStatus(Long meetingId, Long userId);

    /** 删除会场中按备注标识、没有手机号的用户，返回改动条数 */
    DubboResult<Integer> updateNoPhoneMeetingUserStatus(Long meetingId, String remark);
}
