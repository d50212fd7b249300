package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.MeetingDetailReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingDetailResDTO;

/**
 * 扫码会议
 */
public interface ScavengerMeetingApi {

    /**
     * 贵州仲裁的会议详情
     *
     * @param dto 会议id
     * @return 会议和成员
     */
    DubboResult<MediationMeetingDetailResDTO> getGzzcMeetingDetail(MeetingDetailReqDTO dto);
}
