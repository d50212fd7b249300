/*
 * Declares the remote operations for case meetings: saving, video records, invitations, uploaded
 * files and start and end times. An implementation under the service.dubbo package is exported as
 * a Dubbo service. Most methods identify the meeting by a numeric id or a request DTO. A few take
 * string ids instead.
 */
package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingIdReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingInviteReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.LawAttachmentUpFileReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationSuccessFailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UpdateTimeReqDTO;
import com.dravivan.odr.referee.dto.requestdto.VideoPrivateChatReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingResDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingVideoResDTO;
import com.dravivan.odr.referee.dto.responsedto.InviteWatchResDTO;
import com.dravivan.odr.referee.dto.responsedto.VideoPrivateChatResDTO;

import java.util.ArrayList;

/**
 * 案件会议
 */
public interface CaseMeetingApi {

    DubboResult<CaseMeetingResDTO> caseMeetingSave(CaseMeetingSaveReqDTO reqDTO);

    /**
     * The video type is passed as a separate String next to the meeting-id DTO rather than inside
     * it.
     */
    DubboResult<ArrayList<CaseMeetingVideoResDTO>> getVideo(CaseMeetingIdReqDTO reqDTO, String cType);

    DubboResult sendViewSms(CaseMeetingInviteReqDTO reqDTO);

    DubboResult saveUpFile(LawAttachmentUpFileReqDTO lawAttachmentUpFileReqDTO);

    DubboResult<ArrayList<CaseMeetingListResDTO>> queryCaseMeetingList(Long caseId, Long userId);

    /**
     * The start time needs only the meeting id and returns a Boolean. The end time, in the next
     * method, takes a request DTO and returns an untyped result.
     */
    DubboResult<Boolean> updateMeetingStartTime(Long meetingId);

    DubboResult updateMeetingEndTime(UpdateTimeReqDTO reqDTO);

    /**
     * Here the user id is a String, unlike the Long user ids used elsewhere in this interface.
     */
    DubboResult<InviteWatchResDTO> inviteWatching(String inviteCode, String userId, String userName);

    DubboResult mediationFailTask(MediationSuccessFailReqDTO reqDTO);

    DubboResult<VideoPrivateChatResDTO> meetingVideoPrivateChat(VideoPrivateChatReqDTO reqDTO);

    /**
     * Keyed by a String meeting-video id, not by the Long meeting id.
     */
    DubboResult updateEffectiveStartTime(String meetingVideoId);

    DubboResult getMeetingVideoByCaseId(Long caseId);
}
