/*
 * Declares the case draft contract: saving a draft from the same MediationCaseReqDTO used when
 * filing a case, deleting drafts, and counting cases by creator.
 */
package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseDraftDelReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationCaseReqDTO;
import com.dravivan.odr.referee.dto.responsedto.CaseNumResDTO;

/**
 * 案件草稿
 */
public interface MediationCaseDraftApi {

    DubboResult<Long> saveMediationCaseDraft(MediationCaseReqDTO mediationCaseReqDTO);

    DubboResult deleteMediationCaseDraft(MediationCaseDraftDelReqDTO mediationCaseDraftDelReqDTO);

    DubboResult<CaseNumResDTO> queryCaseNumByCreatorId(Long creatorId);
}
