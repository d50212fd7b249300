/*
 * Declares the dissent document contract as three separate calls on one document: get, save and
 * send. Each call has its own request and response DTO pair, and each result comes wrapped in a
 * DubboResult.
 */
package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.MediationDissentGetReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationDissentSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationDissentSendReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationDissentGetResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationDissentSaveResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationDissentSendResDTO;

/**
 * 异议书（分歧记录）
 */
public interface MediationDocDissentApi {

    DubboResult<MediationDissentGetResDTO> getMediationDissent(MediationDissentGetReqDTO request);

    DubboResult<MediationDissentSaveResDTO> saveMediationDissent(MediationDissentSaveReqDTO req);

    DubboResult<MediationDissentSendResDTO> sendMediationDissent(MediationDissentSendReqDTO req);
}
