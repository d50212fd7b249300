package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCaseDossier;
import com.dravivan.odr.referee.service.base.BaseService;

/**
 * Service for the dossier record of a case and its deposit number.
 */
public interface LawCaseDossierService<T> extends BaseService<T> {

	/**
	 * @param lawCase      案件
	 * @param publicUserId 公共文件节点对应uesrId
	 * @param depositNo    存证号
	 * @param remark       描述
	 */
	int saveOrUpdate(LawCase lawCase, Long publicUserId, String depositNo, String remark);

	/**
	 * 根据案件ID获取当前案件的案卷对象
	 *
	 * @param caseId 案件ID
	 */
	LawCaseDossier queryDossier(Long caseId);
}
