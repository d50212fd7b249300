/*
 * Declares the remote operations for new-style meeting scheduling, exported through Dubbo like the
 * other API interfaces. Meetings here are addressed by a String roomId.
 */
package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.page.PageInfo;
import com.dravivan.odr.referee.dto.requestdto.MeetingNewSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SaveTempMediatorReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserCaseMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.WaitMeetingReqDTO;
import com.dravivan.odr.referee.dto.responsedto.UserCaseMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.WaitCaseMeetingListResDTO;

/**
 * 庭审排期/调解安排（新建类型）
 */
public interface CaseMeetingNewApi {

    DubboResult caseNewMeetingSave(MeetingNewSaveReqDTO reqDTO);

    DubboResult updateCaseMeeting(String roomId);

    /**
     * Unlike CaseMeetingApi.updateMeetingStartTime, which takes a Long meeting id, this version
     * takes the room id.
     */
    DubboResult<Boolean> updateMeetingStartTime(String roomId);

    DubboResult saveTempMediator(SaveTempMediatorReqDTO req);

    /**
     * Both list methods return a PageInfo, so paging parameters travel inside the request DTO.
     */
    DubboResult<PageInfo<WaitCaseMeetingListResDTO>> waitCaseMeetingList(WaitMeetingReqDTO reqDTO);

    DubboResult<PageInfo<UserCaseMeetingListResDTO>> userCaseMeetingList(UserCaseMeetingReqDTO reqDTO);
}
