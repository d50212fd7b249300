/*
 * Stores one meeting link per participant and reads one participant row.
 * insertCaseMeetingPersonnel splits a comma-separated id string and skips repeated ids. For each
 * id it builds a URL by appending room, case, meeting and user query parameters, then inserts one
 * row through the mapper. getCaseMeetingPersonnel looks up a row by id and mediator id and raises
 * an error if none exists.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.common.enums.ErrorCode;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.CaseMeetingPersonnelMapper;
import com.dravivan.odr.referee.domain.entity.CaseMeetingPersonnel;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.CaseMeetingPersonnelService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 参会人员service
 */
@Service
public class CaseMeetingPersonnelServiceImpl extends BaseServiceImpl<CaseMeetingPersonnel>
		implements CaseMeetingPersonnelService<CaseMeetingPersonnel> {

	private static final Logger log = LoggerFactory.getLogger(CaseMeetingPersonnelServiceImpl.class);
	@Resource
	private CaseMeetingPersonnelMapper caseMeetingPersonnelMapper;

	/***
	 * 添加调解员对应的会议地址
	 */
	@Override
	public int insertCaseMeetingPersonnel(String joinId, Long caseId, Long meetingId, Long userId,
			String userName, String roomId, String meetingUrl) {
		
		// Holds only the last insert's result, not a total, so a returned 1 can stand for several
		// rows.
		int count = 0;
		// 判断是否为空
		AssertUtils.assertNotNull(joinId, DubboResultCodeEnums.PARAM_ERROR, "参会人员为空");
		// Records ids already inserted, so "5,7,5" writes rows for 5 and 7 only.
		List<String> joinIds = new ArrayList<>();
		
		// 循环添加调解员对应的会议地址
		String[] arry = joinId.split(",");
		for (String string : arry) {
			// Entries are not trimmed, so "5, 7" passes " 7" to Long.valueOf, which throws
			// NumberFormatException.
			if (!joinIds.contains(string)) {
				String meetingUrls = meetingUrl.concat("?roomId=" + roomId + "&caseId=" + caseId + "&meetingId=" + meetingId
						+ "&userId=" + string);
				CaseMeetingPersonnel caseMeetingPersonnel = new CaseMeetingPersonnel(meetingId, Long.valueOf(string),
						caseId, meetingUrls);
				caseMeetingPersonnel.setCreateUser(userName);
				caseMeetingPersonnel.setStatus(StatusEnum.USED.getCode());
				count = caseMeetingPersonnelMapper.insertSelective(caseMeetingPersonnel);
				// Checked per row, so a failed insert ends the loop after earlier rows were
				// already written.
				AssertUtils.assertTrue(count > 0, ErrorCode.DATABASE_FAIL, "操作数据库失败");
				joinIds.add(string);
			}
		}
		return count;
	}

	@Override
	public CaseMeetingPersonnel getCaseMeetingPersonnel(Long id, Long mediatorId) {
		CaseMeetingPersonnel entity = caseMeetingPersonnelMapper.getCaseMeetingPersonnel(id, mediatorId);
		// A missing row raises SOURCE_NOT_FOUND, so callers never get null.
		AssertUtils.assertNotNull(entity, DubboResultCodeEnums.SOURCE_NOT_FOUND, "会议参与人信息为空");
		return entity;
	}

}
