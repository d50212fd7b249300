/*
 * Holds two scheduled tasks. The first ends mediation meetings: for each room the mapper returns,
 * it skips rooms still inside a one-hour grace window, marks the room END, ends the linked
 * third-party case, closes the video room under the room's user and publishes a message to delete
 * the room's verification code. The second runs only when the app name is GZZC. It takes today's
 * law attachments, loads each file from storage, looks up the meeting, and for asynchronous-trial
 * meetings posts the file as a multipart form to the configured sync URL. Both tasks report
 * success once their loop finishes.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.dravivan.basic.storage.api.FileStorageApi;
import com.dravivan.basic.storage.api.dto.response.FileInfoResponseDTO;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.APIResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.AttachmentApi;
import com.dravivan.odr.referee.api.RefereePeaceTaskApi;
import com.dravivan.odr.referee.api.ScavengerMeetingApi;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.requestdto.MeetingDetailReqDTO;
import com.dravivan.odr.referee.dto.requestdto.PeaceDeleteVerificationCodeReqDTO;
import com.dravivan.odr.referee.dto.responsedto.LawAttachmentResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingDetailResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationMeetingRoomInfoResDTO;
import com.dravivan.odr.referee.enums.MediationMeetingTypeEnum;
import com.dravivan.odr.referee.enums.RoomStatusEnums;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.dubbo.handler.MediationMeetingRoomApiServiceImplHandler;
import com.dravivan.odr.referee.service.mybatis.MediationMeetingUserService;
import com.dravivan.odr.referee.service.producer.PeaceDeleteVerificationCodeProducer;
import com.dravivan.odr.referee.util.DateUtil;
import com.dravivan.odr.referee.util.FileUtils;
import com.dravivan.odr.referee.util.HttpClientUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 1、自动结束会议 && 调用结束第三方案件的接口 && 删除验证码
 * 2、向第三方发送证据材料
 */
@Service
public class RefereePeaceTaskApiServiceImpl implements RefereePeaceTaskApi {

	private static final Logger log = LoggerFactory.getLogger(RefereePeaceTaskApiServiceImpl.class);

	@Resource
	private MediationMeetingRoomMapper mediationMeetingRoomMapper;

	@Resource
	private MediationMeetingUserService mediationMeetingUserService;

	@Resource
	private RoomService roomService;

	@Resource
	private PeaceDeleteVerificationCodeProducer peaceDeleteVerificationCodeProducer;

	@Resource
	private AttachmentApi attachmentApi;

	@Resource
	private FileStorageApi fileStorageApi;

	@Resource
	private ScavengerMeetingApi scavengerMeetingApi;

	@Value("${gzzc.documentSignSyncUrlAsync}")
	private String documentSignSyncUrlAsync;

	/**
	 * 自动结束会议 && 调用结束第三方案件的接口 && 删除验证码
	 */
	@Override
	public DubboResult<Boolean> updateMediationMeetingEnd() {

		// The query is called with true and the MEDIATION_MEETING type; the scavenger task calls
		// the same query with false.
		List<MediationMeetingRoom> list = mediationMeetingRoomMapper.queryMediationMeetingEndList(true, MediationMeetingTypeEnum.MEDIATION_MEETING.name());

		// If there are no rooms, the task returns success without touching the video or message
		// services.
		if (list.size() <= 0) {
			return DubboResultBuilder.success(true);
		}

		for (MediationMeetingRoom mediationMeetingRoom : list) {
			Date orderTime = mediationMeetingRoom.getOrderTime();
			Date endTime = mediationMeetingRoom.getEndTime();
			//开始时间晚于结束时间前一小时，且当前未超过开始时间一小时，则暂不结束
			if(orderTimeEqualToEndTime(orderTime,endTime)) {
				continue;
			}
			// The END status is written before the third-party case is ended and the video room is
			// closed. If closeRoom returns false, this row is already stored as END when the
			// assertion below reports DATABASE_FAIL.
			mediationMeetingRoom.setMediationStatus(RoomStatusEnums.END.name());
			mediationMeetingRoomMapper.updateByPrimaryKeySelective(mediationMeetingRoom);

			Long parentId = mediationMeetingRoom.getParentId();
			String thirdCaseId = mediationMeetingRoom.getThirdCaseId();

			// The room's third-party case id and parent id are handed to the shared handler,
			// together with this mapper.
			MediationMeetingRoomApiServiceImplHandler.endThirdCase(thirdCaseId, parentId, mediationMeetingRoomMapper);

			// Passing null as the first argument and the room id as the second gives the room user
			// whose id is then used to close the video room.
			MediationMeetingUser mediationMeetingUser = mediationMeetingUserService.getMediationUser(null, mediationMeetingRoom.getId());
			Boolean flag = roomService.closeRoom(mediationMeetingRoom.getRoomId(), mediationMeetingUser.getUserId());

			AssertUtils.assertTrue(flag, ErrorCode.DATABASE_FAIL, "调视频服务失败");

			PeaceDeleteVerificationCodeReqDTO request = new PeaceDeleteVerificationCodeReqDTO();
			request.setMediationRoomId(mediationMeetingRoom.getId());
			// The current app name is copied into the message so that whoever consumes it can tell
			// which app the room belongs to.
			request.setAppName(AppNameContextHolder.getAppName());

			peaceDeleteVerificationCodeProducer.deleteVerificationCode(request);
		}
		return DubboResultBuilder.success(true);
	}

	/**
	 * Subtracts one hour from endTime, and returns true only when orderTime is later than that
	 * point and the current time is still before orderTime plus one hour. Example: order time
	 * 10:30 and end time 11:00 give 10:00; since 10:30 is later than 10:00, the room is skipped
	 * until 11:30. With order time 09:00 the first test fails, so the room is ended straight away.
	 */
	private boolean orderTimeEqualToEndTime(Date orderTime, Date endTime) {
		endTime = DateUtil.getMinusHour(endTime, 1L);
		if(orderTime.getTime()>endTime.getTime()){
			Date now = new Date();
			Date plusOrderTime = DateUtil.getPlusHour(orderTime, 1L);
			if(now.getTime() <plusOrderTime.getTime() ){
				return true;
			}
		}
		return false;
	}

	@Override
	public DubboResult<Boolean> gzzcLawAttachmentAsync() {
		log.info("开始查询待同步的证据======================");
		// The comparison ignores case, so "gzzc" also matches. Any other app name returns success
		// without querying anything.
		if("GZZC".equalsIgnoreCase(AppNameContextHolder.getAppName())){
			DubboResult<ArrayList<LawAttachmentResDTO>> result = attachmentApi.queryTodayLawAttachmentList();
			ArrayList<LawAttachmentResDTO> attList = result.getData();
			// The size is read without a null check, so this line relies on the query returning a
			// list.
			log.info("查询待同步证据的结果为 ======================{}",attList.size());
			for (LawAttachmentResDTO e: attList) {
				DubboResult<FileInfoResponseDTO> fileInfoResponseDTODubboResult = fileStorageApi.getFileInfo(e.getFileId());
				// The file info must come back successfully before the meeting lookup; this
				// assertion and the one below sit outside the try block further down.
				AssertUtils.assertTrue(fileInfoResponseDTODubboResult.isSuccess(), ErrorCode.RESULT_IS_NULL , ErrorCode.RESULT_IS_NULL.desc());
				//根据会议ID获取房间号
				MeetingDetailReqDTO dto = new MeetingDetailReqDTO();
				dto.setMeetingId(e.getMeetingId());
				MediationMeetingDetailResDTO mediationMeetingDetailRes = scavengerMeetingApi.getGzzcMeetingDetail(dto).getData();
				AssertUtils.assertNotNull(mediationMeetingDetailRes,APIResultCodeEnums.ILLEGAL_PARAMETER, "异步庭审详情失败");
				MediationMeetingRoomInfoResDTO mediationMeetingRes= mediationMeetingDetailRes.getMediationMeetingRes();
				// Only asynchronous-trial meetings are uploaded; attachments of other meeting
				// types are loaded but not sent.
				if("ASYNCHRONOUS_TRIAL".equals(mediationMeetingRes.getMediationMeetingType())){
					// A room id may hold several comma-separated values, and only the first one is
					// sent as roomid.
					List<String> list = Arrays.asList(mediationMeetingRes.getRoomId().split(","));
					try {
						Map<String, String> headers = new HashMap<String, String>();
						Map<String, String> params = new HashMap<String, String>();
						params.put("roomid",list.get(0));
						params.put("folderid","12");
						// A File is built from the stored bytes and file name and sent under the
						// form field "files", with empty headers.
						File file = FileUtils.getFile(fileInfoResponseDTODubboResult.getData().getFileByte(), fileInfoResponseDTODubboResult.getData().getFileName());
						String results = HttpClientUtil.httpPostFormFile(documentSignSyncUrlAsync, params, headers,null, file, "files");
						log.info("GzzcSyncServiceImpl.LawAttachmentAsync @documentSignSyncUrlAsync {} @result {}", documentSignSyncUrlAsync, results);
					} catch (Exception ex) {
						// An upload failure is logged and the loop goes on with the next
						// attachment, so one bad upload does not stop the rest.
						log.error("上传第三方附件异常",ex);
					}
				}
			}
		}
    	return DubboResultBuilder.success(true);
	}
}
