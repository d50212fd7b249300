/*
 * Records one case transfer between organisations as a new history row. The caller supplies the
 * source organisation id and name and the target name. The target organisation id, the acting user
 * name and the reason come from the transfer request. The row is stored as USED, and the write
 * must affect at least one row.
 */
package com.dravivan.odr.referee.service.mybatis.impl;

import com.dravivan.framework.enums.DubboResultCodeEnums;
import com.dravivan.framework.util.AssertUtils;
import com.dravivan.odr.referee.common.enums.StatusEnum;
import com.dravivan.odr.referee.dao.mapper.LawCaseTransferHistoryMapper;
import com.dravivan.odr.referee.domain.entity.LawCase;
import com.dravivan.odr.referee.domain.entity.LawCaseTransferHistory;
import com.dravivan.odr.referee.dto.requestdto.TransferMediationReqDTO;
import com.dravivan.odr.referee.service.base.BaseServiceImpl;
import com.dravivan.odr.referee.service.mybatis.LawCaseTransferHistoryService;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 案件转移记录 服务实现类
 * </p>
 *
 */
@Service
@Slf4j
public class LawCaseTransferHistoryServiceImpl extends BaseServiceImpl<LawCaseTransferHistory>
				implements LawCaseTransferHistoryService<LawCaseTransferHistory> {
	
	
	@Resource
	private LawCaseTransferHistoryMapper lawCaseTransferHistoryMapper;
	
	/**
	 * Only the target name is passed in, while the target id is read from the request, so the
	 * caller must resolve the name for that same organisation id.
	 */
	@Override
	public void saveLawCaseTransfer(LawCase lawCase, TransferMediationReqDTO transferMediationReqDTO, Long fromOrgId, String fromOrgName,
					String toOrgName) {
		LawCaseTransferHistory lawCaseTransferHistory = new LawCaseTransferHistory();
		lawCaseTransferHistory.setCreateUser(transferMediationReqDTO.getUserName());
		lawCaseTransferHistory.setFromOrgId(fromOrgId);
		lawCaseTransferHistory.setFromOrgName(fromOrgName);
		lawCaseTransferHistory.setLawCaseId(lawCase.getId());
		lawCaseTransferHistory.setReason(transferMediationReqDTO.getDetailRason());
		lawCaseTransferHistory.setToOrgId(transferMediationReqDTO.getOrgId());
		lawCaseTransferHistory.setToOrgName(toOrgName);
		// Each new transfer row starts in the USED status, the same code the room lookup in this
		// module filters on.
		lawCaseTransferHistory.setStatus(StatusEnum.USED.getCode());
		// insertSelective returns the number of rows written, and the assertion treats zero as a
		// database failure with INTERNAL_ERROR.
		int flag = this.lawCaseTransferHistoryMapper.insertSelective(lawCaseTransferHistory);
		AssertUtils.assertTrue(flag > 0, DubboResultCodeEnums.INTERNAL_ERROR, "操作数据库失败");
	}
}
