package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.LawCaseRelationReqDTO;

import java.util.List;

/**
 * 案件关联单位
 */
public interface MediationCaseRelationOrgApi {

    /** 批量保存案件关联单位，smsOff 为 0 时短信通知 */
    DubboResult insertCaseRelationOrgList(List<LawCaseRelationReqDTO> list, Integer smsOff);
}
