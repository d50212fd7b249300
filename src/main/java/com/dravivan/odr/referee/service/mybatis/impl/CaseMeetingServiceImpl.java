/*
 * Manages case meeting records through CaseMeetingMapper, and most methods pass straight to the
 * mapper. packageCaseMeeting builds a meeting from a save request and the case personnel list and
 * inserts it. It turns the selected ids into a comma-joined attendee name string and, when a
 * duration is given, an end time. The listing methods read stored rows and run them through
 * perfectCaseMeetingList, which only raises the returned status to UNDERWAY when the current time
 * lies in the meeting window and writes nothing back. updateMeetingStatus ends the case's NOT_END
 * meetings and closes their video rooms through RoomService.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.framework.util.StringUtils;
import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.CaseMeetingStatusEnum;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingMapper;
import com.dravivan.odr.referee.dao.mapper.LawCasePersonnelMapper;
import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.CaseProtocolPersonnelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserCaseMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.WaitMeetingReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.UserCaseMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.WaitCaseMeetingListResDTO;
import com.dravivan.odr.referee.enums.CaseUserTypeEnum;
import com.dravivan.odr.referee.enums.MeetingOrderEnum;
import com.dravivan.odr.referee.service.backend.chat.RoomService;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.CaseMeetingService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.entity.Example;

/**
 * 功能描述 会议安排serviceImpl
 *
 */
@Service
public class CaseMeetingServiceImpl extends BaseServiceImpl<CaseMeeting> implements CaseMeetingService<CaseMeeting> {

	private static final Logger log = LoggerFactory.getLogger(CaseMeetingServiceImpl.class);

	@Resource
	private CaseMeetingMapper  caseMeetingMapper;

	/**
	 * Used only to find the case mediator, whose user id is passed when a video room is closed.
	 */
	@Resource
	private LawCasePersonnelMapper lawCasePersonnelMapper;

	@Resource
	private RoomService roomService;

	/**
	 * Inserts only the non-null fields of the given entity; unlike packageCaseMeeting, no defaults
	 * such as status, version or create time are filled in.
	 */
	@Override
	public int insertCaseMeeting(CaseMeeting caseMeeting) {
		return caseMeetingMapper.insertSelective(caseMeeting);
	}
	
	@Override
	public ArrayList<CaseMeetingListResDTO> queryList(Long caseId) {
		return caseMeetingMapper.queryCaseMeetingList(caseId);
	}
	
	/**
	 * Same as queryList, but the user id is also passed to a separate mapper query, which decides
	 * what extra rows come back.
	 */
	@Override
	public ArrayList<CaseMeetingListResDTO> queryListWithOld(Long caseId,Long userId) {
		return caseMeetingMapper.queryCaseMeetingListWithOld(caseId,userId);
	}

	/**
	 * Selective update: null fields leave their columns unchanged, so callers can send the id plus
	 * only the fields to change.
	 */
	@Override
	public int updateMeeting(CaseMeeting caseMeeting) {
		return caseMeetingMapper.updateByPrimaryKeySelective(caseMeeting);
	}

	/**
	 * Stored meetings of the case, with statuses adjusted for the current time by
	 * perfectCaseMeetingList.
	 */
	@Override
	public ArrayList<CaseMeetingListResDTO> getMediatorMeetings(Long lawCaseId) {
		ArrayList<CaseMeetingListResDTO> caseMeetingList = queryList(lawCaseId);
		return perfectCaseMeetingList(caseMeetingList);
	}

	@Override
	public ArrayList<CaseMeetingListResDTO> getMediatorMeetingsWithOld(Long lawCaseId,Long userId) {
		ArrayList<CaseMeetingListResDTO> caseMeetingList = queryListWithOld(lawCaseId,userId);
		return perfectCaseMeetingList(caseMeetingList);
	}

	/**
	 * Mutates the given list in place and returns the same instance, while a null or empty list
	 * yields a new empty list. Each entry needs a non-null meetingStatus and orderTime, since both
	 * are dereferenced. Statuses are only raised to UNDERWAY, never lowered. Example: order time
	 * 10:00 with end time 11:00 gives UNDERWAY at 10:30 but keeps the stored status at 11:30. With
	 * no end time, any moment from 10:00 on gives UNDERWAY.
	 */
	@Override
	public ArrayList<CaseMeetingListResDTO> perfectCaseMeetingList(ArrayList<CaseMeetingListResDTO> caseMeetingList) {
		if (CollectionUtils.isEmpty(caseMeetingList)) {
			return new ArrayList<>();
		}
		for (CaseMeetingListResDTO caseMeetingListResDTO : caseMeetingList) {
			//如果会议状态为结束跳过
			if (caseMeetingListResDTO.getMeetingStatus().equals(CaseMeetingStatusEnum.END.toString())) {
				continue;
			}
			//如果没填结束时间并且当前时间大于会议开始时间
			if (caseMeetingListResDTO.getEndTime() == null && new Date().getTime() >= caseMeetingListResDTO.getOrderTime().getTime()) {
				caseMeetingListResDTO.setMeetingStatus(CaseMeetingStatusEnum.UNDERWAY.toString());
			}
			//如果填了结束时间,并且结束时间未到大于会议开始时间
			if (caseMeetingListResDTO.getEndTime() != null && new Date().getTime() >= caseMeetingListResDTO.getOrderTime().getTime()
					&& new Date().getTime() <= caseMeetingListResDTO.getEndTime().getTime()) {
				caseMeetingListResDTO.setMeetingStatus(CaseMeetingStatusEnum.UNDERWAY.toString());
			}
		}
		return caseMeetingList;
	}

	/**
	 * Inserts the built meeting itself and returns the saved entity, or null when the insert
	 * affects no row, so callers must not insert it again. The personnel list must be non-null
	 * whenever joinUserId is set.
	 */
	@Override
	public CaseMeeting packageCaseMeeting(CaseMeetingSaveReqDTO caseMeetingSaveReqDTO, List<LawCasePersonnel> list,
			Long parentId) {
		StringBuilder userName = new StringBuilder();
		List<String> joinId = new ArrayList<>();
		List<String> joinUserId = new ArrayList<>();
		// Each selected id is checked against both personnel user ids and agent ids. The
		// joinUserId and joinId lists keep a person from being named twice, and names follow the
		// order of the selected ids. Example: selection "5,7", where 5 is a party named Tom and 7
		// is an agent named Ann, gives "Tom,Ann,", trimmed below to "Tom,Ann".
		if (caseMeetingSaveReqDTO.getJoinUserId() != null && list.size() > 0) {
			String[] arry = caseMeetingSaveReqDTO.getJoinUserId().split(",");//与会人
			for (String selectedId : arry) {
				for (LawCasePersonnel personnel : list) {
					if (selectedId.equals(String.valueOf(personnel.getUserId()))&&!joinUserId.contains(String.valueOf(personnel.getUserId()))) {
						userName.append(personnel.getUserName()).append(",");
						joinUserId.add(String.valueOf(personnel.getUserId()));
					}
					if (!StringUtils.isBlank(String.valueOf(personnel.getAgentId())) && selectedId.equals(String.valueOf(personnel.getAgentId()))&&!joinId.contains(String.valueOf(personnel.getAgentId()))) {
						joinId.add(String.valueOf(personnel.getAgentId()));
						// An agent with a blank name is listed by phone number instead.
						if (!StringUtils.isBlank(personnel.getAgentName())) {
							userName.append(personnel.getAgentName()).append(",");
						}
						if (StringUtils.isBlank(personnel.getAgentName())) {
							userName.append(personnel.getAgentPhone()).append(",");
						}
					}
				}
			}
		}
		CaseMeeting caseMeeting = new CaseMeeting();
		Date orderTime = caseMeetingSaveReqDTO.getOrderTime() == null ? new Date() : caseMeetingSaveReqDTO.getOrderTime();
		// The end time is set only when meetingHour is positive, so minutes alone give no end
		// time. Example: order time 09:00 with 1 hour and 30 minutes gives 10:30.
		if (caseMeetingSaveReqDTO.getMeetingHour() > 0) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(orderTime);
			calendar.add(Calendar.HOUR, caseMeetingSaveReqDTO.getMeetingHour());
			calendar.add(Calendar.MINUTE, caseMeetingSaveReqDTO.getMeetingMin());
			caseMeeting.setEndTime(calendar.getTime());
		}
		caseMeeting.setLawCaseId(caseMeetingSaveReqDTO.getLawCaseId());
		// meetingType must be non-null here, while a missing orderType is stored as null below.
		caseMeeting.setMeetingType(caseMeetingSaveReqDTO.getMeetingType().toString());
		// The order time defaults to now when absent, the same value the end-time calculation
		// above uses.
		if (caseMeetingSaveReqDTO.getOrderTime() == null) {
			caseMeeting.setOrderTime(orderTime);
		} else {
			caseMeeting.setOrderTime(caseMeetingSaveReqDTO.getOrderTime());
		}
		// NOT_END is the status updateMeetingStatus selects when it ends a case's meetings.
		caseMeeting.setMeetingStatus(CaseMeetingStatusEnum.NOT_END.toString());
		caseMeeting.setMeetingContent(caseMeetingSaveReqDTO.getMeetingContent());
		caseMeeting.setMeetingHour(caseMeetingSaveReqDTO.getMeetingHour());
		caseMeeting.setMeetingMin(caseMeetingSaveReqDTO.getMeetingMin());
		String orderType = caseMeetingSaveReqDTO.getOrderType()==null?null:caseMeetingSaveReqDTO.getOrderType().toString();
		caseMeeting.setOrderType(orderType);
		caseMeeting.setOrderAddress(caseMeetingSaveReqDTO.getOrderAddress());
		caseMeeting.setJoinUserId(caseMeetingSaveReqDTO.getJoinUserId());
		// 去掉末尾的逗号
		caseMeeting.setJoinUserName(userName.length() > 0 ? userName.substring(0, userName.length() - 1) : "");
		caseMeeting.setCreateUser(caseMeetingSaveReqDTO.getCreateUser());
		caseMeeting.setStatus(StatusEnum.USED.getCode());
		caseMeeting.setMeetingName(caseMeetingSaveReqDTO.getCaseMeetingName());
		caseMeeting.setCreateTime(new Date());
		caseMeeting.setVersion(RefereeConst.DEFAULT_VERSION);
		caseMeeting.setParentId(parentId);
		// Returning null on a failed insert lets the caller detect failure without an exception.
		int count = caseMeetingMapper.insertSelective(caseMeeting);
		if (count <= 0) {
			caseMeeting = null;
		}
		return caseMeeting;
	}

	/**
	 * Each meeting gets its own update and its own mediator lookup; meetings stored with any other
	 * status are untouched.
	 */
	@Override
	public void updateMeetingStatus(Long caseId) {
		CaseMeeting caseMeeting = new CaseMeeting();
		caseMeeting.setLawCaseId(caseId);
		caseMeeting.setMeetingStatus(CaseMeetingStatusEnum.NOT_END.toString());
		// The entity's non-null fields, case id and status, become the equality conditions of the
		// select.
		List<CaseMeeting> caseMeetingList = caseMeetingMapper.select(caseMeeting);
		if (caseMeetingList.size()<=0){
			return;
		}
		for (CaseMeeting meeting : caseMeetingList) {
			meeting.setMeetingStatus(CaseMeetingStatusEnum.END.toString());
			caseMeetingMapper.updateByPrimaryKeySelective(meeting);
			// When the case has no mediator, the meeting is still marked END but no room is
			// closed.
			CaseProtocolPersonnelReqDTO casePersonnel = lawCasePersonnelMapper.getPersonnelByCaseUserType(meeting.getLawCaseId(), CaseUserTypeEnum.MEDIATOR.toString());
			// Offline mediation meetings skip closeRoom; every other order type, including a null
			// one, triggers it.
			if (casePersonnel != null && !MeetingOrderEnum.MEETING_OFFLINE_MEDIATE.toString().equals(meeting.getOrderType())) {
				roomService.closeRoom(meeting.getMeetingVideoId(), casePersonnel.getUserId());
			}
		}

	}

	/**
	 * Returns the meeting only if its status is USED. Otherwise AssertUtils fails with
	 * SOURCE_NOT_FOUND instead of returning null.
	 */
	@Override
	public CaseMeeting selectNormal(Long id) {
		CaseMeeting caseMeeting = new CaseMeeting();
		caseMeeting.setId(id);
		caseMeeting.setStatus(StatusEnum.USED.getCode());
		CaseMeeting caseMeet = caseMeetingMapper.selectOne(caseMeeting);
		AssertUtils.assertNotNull(caseMeet,DubboResultCodeEnums.SOURCE_NOT_FOUND,"查询不到会议信息");
		return caseMeet;
	}

	/**
	 * Counts the case's meetings whose id is strictly smaller than the given one. For ids 3, 5 and
	 * 8 in a case, passing 8 gives 2 and passing 3 gives 0, and the given meeting itself is never
	 * counted.
	 */
	@Override
	public int getGreaterThanCount(Long lawCaseId, Long caseMeeting) {
		Example example = new Example(CaseMeeting.class,false);
		example.createCriteria().andEqualTo("lawCaseId",lawCaseId).andLessThan("id",caseMeeting);
		return caseMeetingMapper.selectCountByExample(example);
	}

	/**
	 * The list and its count come from two separate mapper queries fed the same request DTO.
	 */
	@Override
	public ArrayList<WaitCaseMeetingListResDTO> waitCaseMeetingList(WaitMeetingReqDTO reqDTO) {
		return caseMeetingMapper.waitCaseMeetingList(reqDTO);
	}

	@Override
	public int waitCaseMeetingListCount(WaitMeetingReqDTO reqDTO) {
		return caseMeetingMapper.waitCaseMeetingListCount(reqDTO);
	}


	@Override
	public ArrayList<UserCaseMeetingListResDTO> userCaseMeetingList(UserCaseMeetingReqDTO userCaseMeetingReqDTO) {
		return caseMeetingMapper.userCaseMeetingList(userCaseMeetingReqDTO);
	}

	@Override
	public int userCaseMeetingCount(UserCaseMeetingReqDTO userCaseMeetingReqDTO) {
		return caseMeetingMapper.userCaseMeetingCount(userCaseMeetingReqDTO);
	}

	/**
	 * Returns the first USED meeting with this video room id. With no ordering, which row comes
	 * first is up to the database when several share the id, and no match fails with
	 * INTERNAL_ERROR.
	 */
	@Override
	public CaseMeeting selectByMeetingVideoId(String meetingVideoId) {
        CaseMeeting entity = new CaseMeeting();
        entity.setMeetingVideoId(meetingVideoId);
        entity.setStatus(StatusEnum.USED.getCode());
        List<CaseMeeting> res = caseMeetingMapper.select(entity);
        AssertUtils.assertTrue(res.size()>0, DubboResultCodeEnums.INTERNAL_ERROR,"查询不到会议信息");
        return res.get(0);
    }
}
