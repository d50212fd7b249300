/*
 * Rewrites stored room ids into the primary ids returned by the chat room service, and counts the
 * rows a request would cover. The application name from AppNameContextHolder picks the table:
 * names listed in referee.peace.projectAppNames use mediation meeting rooms, and all others use
 * case meetings. excuteTransformation reads the rows and sends every collected id in one remote
 * call. It then updates each row from the returned JSON map, so no row is written if that call
 * fails.
 */
package com.dravivan.odr.referee.service.dubbo;

import com.alibaba.dubbo.common.utils.CollectionUtils;
import com.alibaba.fastjson.JSONObject;
import com.dravivan.basic.chat.api.RoomMediationApi;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.domain.DubboResult;
import com.dravivan.framework.domain.DubboResultBuilder;
import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.api.RoomIdReformApi;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingMapper;
import com.dravivan.odr.referee.dao.mapper.MediationMeetingRoomMapper;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.dto.requestdto.ListPageCaseMeetingRoomRequestDTO;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class RoomIdReformApiImpl implements RoomIdReformApi {

	private static final Logger log = LoggerFactory.getLogger(RoomIdReformApiImpl.class);

	/**
	 * Comma-separated application names, compared case-insensitively by isPeaceProject; defaults
	 * to the single name peace.
	 */
	@Value("${referee.peace.projectAppNames:peace}")
	private String peaceProjectAppNames;

	@Resource
	CaseMeetingMapper caseMeetingMapper;

	@Resource
	MediationMeetingRoomMapper mediationMeetingRoomMapper;

	@Resource
	RoomMediationApi roomMediationApi;

	@Override
	public DubboResult<Integer> count(@Valid ListPageCaseMeetingRoomRequestDTO request) {

		String appName = AppNameContextHolder.getAppName();
		int size = 0;
		// Returns how many rows the mapper yields for the request, using the same table choice as
		// excuteTransformation.
		if (isPeaceProject(appName)) {
			List<MediationMeetingRoom> list = mediationMeetingRoomMapper.listPageMediationMeetingRoomInfo(request);
			size = list.size();
		}
		else {
			List<CaseMeeting> list = caseMeetingMapper.listPageCaseMeetingRoomInfo(request);
			size = list.size();
		}
		return DubboResultBuilder.success(size);
	}

	@Override
	public DubboResult<Integer> excuteTransformation(@Valid ListPageCaseMeetingRoomRequestDTO request) {

		String appName = AppNameContextHolder.getAppName();
		List<String> roomIdList = Lists.newArrayList();
		boolean isPeaceProject = isPeaceProject(appName);
		List<MediationMeetingRoom> listPeaceProject = Lists.newArrayList();
		List<CaseMeeting> listNotPeaceProject = Lists.newArrayList();
		if (isPeaceProject) {
			listPeaceProject = mediationMeetingRoomMapper.listPageMediationMeetingRoomInfo(request);
			// An empty selection returns an error result rather than a zero count, and no remote
			// call is made.
			if (listPeaceProject.size() == 0) {
				return DubboResultBuilder.error("没有需要转换的房间号");
			}

			for (MediationMeetingRoom bean : listPeaceProject) {
				String roomIds = bean.getRoomId();
				// A mediation room row may hold several ids joined by commas, for example r1,r2,
				// and each one is sent separately.
				String[] split = roomIds.split(",");
				roomIdList.addAll(Lists.newArrayList(split));
			}
		}
		else {
			listNotPeaceProject = caseMeetingMapper.listPageCaseMeetingRoomInfo(request);
			if (listNotPeaceProject.size() == 0) {
				return DubboResultBuilder.error("没有需要转换的房间号");
			}

			for (CaseMeeting bean : listNotPeaceProject) {
				// Each case meeting contributes its meetingVideoId as a single id.
				roomIdList.add(bean.getMeetingVideoId());
			}
		}

		DubboResult<JSONObject> dubboResult = roomMediationApi.getRoomInfoPrimaryIds(roomIdList);

		// Any reply code other than 200 is raised through AssertUtils as INTERNAL_ERROR with the
		// remote message, before any row is updated.
		AssertUtils.assertFalse(dubboResult.getCode() != 200, DubboResultCodeEnums.INTERNAL_ERROR, dubboResult.getMessage());
		JSONObject jsonObject = dubboResult.getData();
		int successCount = 0;
		if (isPeaceProject) {
			//更新会议室的roomId字段
			for (MediationMeetingRoom bean : listPeaceProject) {

				String roomIds = bean.getRoomId();
				String[] split = roomIds.split(",");
				List<String> roomRrimaryIdList = Lists.newArrayList();
				for (String roomId : split) {
					// Ids with no primary id in the answer keep their original value. The stored
					// value then keeps all ids, in their original order.
					String roomPrimaryId = jsonObject.getString(roomId);
					if (StringUtils.isBlank(roomPrimaryId)) {
						roomPrimaryId = roomId;
					}

					roomRrimaryIdList.add(roomPrimaryId);
				}
				// Worked example: a stored value of r1,r2 with an answer that maps only r1 to p1
				// gives p1,r2.
				String newPrimaryIds = CollectionUtils.join(roomRrimaryIdList, ",");
				log.info("roomIds:{},ids:{}", roomIds, newPrimaryIds);
				bean.setRoomId(newPrimaryIds);

				// successCount adds up the mapper's update counts over every row and is the value
				// returned.
				int i = mediationMeetingRoomMapper.updateByPrimaryKey(bean);
				successCount += i;
			}
		}
		else {
			//更新案件会议的meetingVideoId字段
			for (CaseMeeting bean : listNotPeaceProject) {

				String roomIdStr = bean.getMeetingVideoId();
				// Here the value from the answer is stored as is, with no fallback to the old id
				// when the answer lacks one.
				String roomId = jsonObject.getString(roomIdStr);
				log.info("roomIds:{},ids:{}", roomIdStr, roomId);
				bean.setMeetingVideoId(roomId);

				int i = caseMeetingMapper.updateByPrimaryKeySelective(bean);
				successCount += i;
			}
		}

		return DubboResultBuilder.success(successCount);
	}

	/**
	 * Wrapping both sides in commas makes the check match whole names only. With peace,abc the
	 * list becomes ,peace,abc,, so appName Peace gives ,peace, and matches, while pea gives ,pea,
	 * and does not. A null appName becomes ,null, through string concatenation.
	 */
	private boolean isPeaceProject(String appName) {
		// 保险，添加头尾逗号
		String peaceAppNames = "," + peaceProjectAppNames + ",";
		peaceAppNames = peaceAppNames.toLowerCase();
		String currentAppName = "," + appName + ",";
		currentAppName = currentAppName.toLowerCase();
		if (peaceAppNames.contains(currentAppName)) {
			return true;
		}
		return false;
	}
}
