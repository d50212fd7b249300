package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.CaseMeeting;
import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;
import com.dravivan.odr.referee.dto.requestdto.CaseMeetingSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.UserCaseMeetingReqDTO;
import com.dravivan.odr.referee.dto.requestdto.WaitMeetingReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.UserCaseMeetingListResDTO;
import com.dravivan.odr.referee.dto.responsedto.WaitCaseMeetingListResDTO;
import com.dravivan.odr.referee.service.base.BaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * Service for case video meetings: saving, status changes and listings for mediators and users.
 */
public interface CaseMeetingService<T> extends BaseService<T> {

	/**
	 * 新增会议数据
	 *
	 * @param caseMeeting 会议对象
	 * @return int
	 */
	int insertCaseMeeting(CaseMeeting caseMeeting);

	/**
	 * 获取会议信息列表
	 *
	 * @param caseId 案件Id
	 */
	ArrayList<CaseMeetingListResDTO> queryList(Long caseId);

	/**
	 * 获取会议信息列表（是否获得旧的mediatorId在前）
	 *
	 * @param caseId  案件Id
	 * @param staffId 调解员id
	 */
	ArrayList<CaseMeetingListResDTO> queryListWithOld(Long caseId, Long staffId);

	/**
	 * 根据meetingId修改对应字段
	 *
	 * @param caseMeeting 会议对象
	 * @return int
	 */
	int updateMeeting(CaseMeeting caseMeeting);

	/**
	 * 封装视调信息，即将siCaseMeeting入库
	 *
	 * @param caseMeetingSaveReqDTO 发起视调数据对象
	 * @param lawCasePersonnels     法院人员数据
	 * @param caseId                案件ID
	 * @return CaseMeeting
	 */
	CaseMeeting packageCaseMeeting(CaseMeetingSaveReqDTO caseMeetingSaveReqDTO,
                                   List<LawCasePersonnel> lawCasePersonnels, Long caseId);

	/**
	 * 修改视调过期状态
	 */
	void updateMeetingStatus(Long id);

	/**
	 * 封装视调开始结束时间和视频状态
	 */
	ArrayList<CaseMeetingListResDTO> perfectCaseMeetingList(ArrayList<CaseMeetingListResDTO> caseMeetingListResDTOS);

	/**
	 * 获取调解员正常视调信息（是否获得旧的mediatorId在前）
	 *
	 * @param mediatorId    调解员Id
	 * @param oldMediatorId 旧的mediatorId
	 * @return ArrayList<CaseMeetingListResDTO>
	 */
	ArrayList<CaseMeetingListResDTO> getMediatorMeetingsWithOld(Long mediatorId, Long oldMediatorId);

	/**
	 * 获取调解员正常视调信息
	 *
	 * @param mediatorId 调解员Id
	 * @return ArrayList<CaseMeetingListResDTO>
	 */
	ArrayList<CaseMeetingListResDTO> getMediatorMeetings(Long mediatorId);

	/**
	 * 根据会议id获取一个正常的会议信息对象
	 *
	 * @param meetingId
	 * @return
	 */
	CaseMeeting selectNormal(Long meetingId);

	/**
	 * 根据用户id获取开始时间大于当前时间的会议总个数
	 *
	 * @param mediatorId mediatorId
	 * @return int
	 */
	int getGreaterThanCount(Long mediatorId, Long caseId);

	/*
	 * 获取待参加的听证会
	 */
	ArrayList<WaitCaseMeetingListResDTO> waitCaseMeetingList(WaitMeetingReqDTO waitMeetingReqDTO);

	/*
	 * 获取待参加的听证会的数量
	 */
	int waitCaseMeetingListCount(WaitMeetingReqDTO waitMeetingReqDTO);

	/*
	 * 获取用户所有听证会
	 */
	ArrayList<UserCaseMeetingListResDTO> userCaseMeetingList(UserCaseMeetingReqDTO req);

	/*
	 * 获取用户所有听证会的数量
	 */
	int userCaseMeetingCount(UserCaseMeetingReqDTO waitMeetingReqDTO);

	/**
	 * 根据会议视频id获取会议详情
	 *
	 * @param meetingVideoId
	 * @return
	 */
	CaseMeeting selectByMeetingVideoId(String meetingVideoId);
}
