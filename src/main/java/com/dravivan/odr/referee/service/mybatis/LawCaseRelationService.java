/*
 * Declares two operations on lists of case relation records: an insert that also takes a mediation
 * type value, and a save-or-update.
 */
package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.dto.requestdto.LawCaseRelationReqDTO;
import com.dravivan.odr.referee.service.base.BaseService;

import java.util.List;

public interface LawCaseRelationService<T> extends BaseService<T> {

	void insertCaseRelationOrgList(List<LawCaseRelationReqDTO> lawCaseRelation, Integer mediationType);

	/**
	 * 保存关联案件或更新
	 * 
	 * @param lawCaseRelation
	 */
	void updateCaseRelationOrgList(List<LawCaseRelationReqDTO> lawCaseRelation);
}
