/*
 * Builds the court-session response for one mediation meeting room. It copies the room's own
 * fields, reads three optional values from the room's JSON extension attribute, and turns each
 * entry of the meeting list into a dated entry. It also scans the user list for the member whose
 * extension marks them with the value 3. The single static method keeps no state and returns a new
 * DTO on every call.
 */
package com.dravivan.odr.referee.converdto;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.odr.referee.domain.entity.MediationMeetingRoom;
import com.dravivan.odr.referee.domain.entity.MediationMeetingUser;
import com.dravivan.odr.referee.dto.responsedto.TodatCourtResDTO;
import com.dravivan.odr.referee.dto.responsedto.TodayMeetingResDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import tk.mybatis.mapper.util.StringUtil;

public class TodatCourtResConvertDTO {

	public static TodatCourtResDTO toTodatCourtResDTO(MediationMeetingRoom mediationMeetingRoom,
			List<MediationMeetingUser> userList, List<MediationMeetingRoom> meetingList) {

		TodatCourtResDTO todatCourtRes = new TodatCourtResDTO();
		// A null extension attribute leaves the case type, procedure and undertaker name unset. A
		// non-null one must parse to a JSON object, or the cast throws.
		if (mediationMeetingRoom.getExpandAttribute() != null) {
			JSONObject json = (JSONObject) JSONObject.parse(mediationMeetingRoom.getExpandAttribute());
			if (json.get("undertake_user") != null) {
				todatCourtRes.setCbrName(json.getString("undertake_user"));
			}
			if (json.get("case_Type") != null) {
				todatCourtRes.setCaseType(json.getString("case_Type"));
			}
			if (json.get("procedure") != null) {
				todatCourtRes.setCaseTypeInfo(json.getString("procedure"));
			}
		}
		todatCourtRes.setAddress("");
		todatCourtRes.setCauseName(mediationMeetingRoom.getCauseName());
		// A non-empty third-party case id gives the first label; a null or empty id gives the
		// second.
		if (StringUtil.isNotEmpty(mediationMeetingRoom.getThirdCaseId())) {
			todatCourtRes.setInExtType("内网案件");
		} else {
			todatCourtRes.setInExtType("外网案件");
		}
		todatCourtRes.setInviteCode(mediationMeetingRoom.getInviteCode());
		todatCourtRes.setMeetingId(mediationMeetingRoom.getId());

		List<TodayMeetingResDTO> oldMeetingList = new ArrayList<TodayMeetingResDTO>();
		// Created per call because SimpleDateFormat is not thread-safe. Each meeting's order time
		// must be non-null, or format throws.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A null or empty meeting list still puts an empty list, not null, into the response.
		if (meetingList != null && meetingList.size() > 0) {
			for (MediationMeetingRoom mediationMeeting : meetingList) {
				TodayMeetingResDTO todayMeetingRes = new TodayMeetingResDTO();
				todayMeetingRes.setMeetingId(mediationMeeting.getId());
				todayMeetingRes.setMeetingName(mediationMeeting.getName());
				todayMeetingRes.setStartTime(sdf.format(mediationMeeting.getOrderTime()));
				if (mediationMeeting.getScheduleId() != null) {
					// A schedule id of 2 gives the label 第2次开庭; a null id leaves the label unset.
					todayMeetingRes.setScheduleId("第" + mediationMeeting.getScheduleId() + "次开庭");
				}
				oldMeetingList.add(todayMeetingRes);
			}
		}
		todatCourtRes.setMeetingList(oldMeetingList);
		todatCourtRes.setName(mediationMeetingRoom.getName());
		todatCourtRes.setOrgName(mediationMeetingRoom.getOrgName());
		todatCourtRes.setRoomId(mediationMeetingRoom.getRoomId());

		// userList must be non-null. getString also turns a numeric 3 into "3", so both forms
		// match; if several users match, the last in list order wins.
		for (MediationMeetingUser mediationMeetingUser : userList) {
			if (mediationMeetingUser.getExpandAttribute() != null) {
				JSONObject json = (JSONObject) JSONObject.parse(mediationMeetingUser.getExpandAttribute());
				if (json.get("is_undertaker") != null && "3".equals(json.getString("is_undertaker"))) {
					todatCourtRes.setSpyName(mediationMeetingUser.getUserName());
				}
			}
		}
		if (mediationMeetingRoom.getScheduleId() != null) {
			todatCourtRes.setTc("第" + mediationMeetingRoom.getScheduleId() + "次开庭");
		}

		todatCourtRes.setParentId(mediationMeetingRoom.getParentId());

		return todatCourtRes;
	}

}
