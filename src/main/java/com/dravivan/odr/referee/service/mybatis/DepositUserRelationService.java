/*
 * Declares persistence operations for records linking a deposit, a user and a file node, plus a
 * lookup of that link by deposit id.
 */
package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.DepositUserRelation;
import com.dravivan.odr.referee.service.base.BaseService;

public interface DepositUserRelationService<T> extends BaseService<T>{

	int insert(Long depositId, Long userId, String fileNodeId);

	/**
	 * 获取存证和存证申请人信息
	 *
	 * @param depositId 存证
	 * @return DepositUserRelation
	 */
	DepositUserRelation getDepositUserRelation(Long depositId);
}
