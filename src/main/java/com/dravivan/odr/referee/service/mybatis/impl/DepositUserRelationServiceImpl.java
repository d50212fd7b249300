/*
 * Keeps the link between a user and a deposit user as a row with one mapper, and writes and reads
 * it. insert fills a full record, marked in use, with audit fields and the default version.
 * getDepositUserRelation finds it again by the user id alone.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.odr.referee.common.constants.RefereeConst;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.DepositUserRelationMapper;
import com.dravivan.odr.referee.domain.entity.DepositUserRelation;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.DepositUserRelationService;

import java.util.Date;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DepositUserRelationServiceImpl extends BaseServiceImpl<DepositUserRelation>
		implements DepositUserRelationService<DepositUserRelation> {

	private static final Logger log = LoggerFactory.getLogger(DepositUserRelationServiceImpl.class);

	@Resource
	private DepositUserRelationMapper depositUserRelationMapper;

	@Override
	public int insert(Long userId, Long depositUserId, String userName) {
		DepositUserRelation depositUserRelation = new DepositUserRelation();
		depositUserRelation.setCreateTime(new Date());
		depositUserRelation.setCreateUser(userName);
		depositUserRelation.setDepositUserId(depositUserId);
		depositUserRelation.setRemark(null);
		depositUserRelation.setStatus(StatusEnum.USED.getCode());
		depositUserRelation.setUpdateTime(new Date());
		depositUserRelation.setUpdateUser(userName);
		depositUserRelation.setUserId(userId);
		depositUserRelation.setVersion(RefereeConst.DEFAULT_VERSION);
		return depositUserRelationMapper.insertSelective(depositUserRelation);
	}

	/**
	 * 
	 * 注释：获取关系
	 *
	 */
	@Override
	public DepositUserRelation getDepositUserRelation(Long userId) {
		// Only userId is set on this probe entity, so every other field is left null and the
		// lookup filters on the user id alone, whatever the row's status.
		DepositUserRelation depositUserRelation = new DepositUserRelation();
		depositUserRelation.setUserId(userId);
		return depositUserRelationMapper.selectOne(depositUserRelation);
	}

}
