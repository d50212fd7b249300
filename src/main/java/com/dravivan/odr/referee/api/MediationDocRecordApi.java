/*
 * Declares the mediation and inquiry record contract: save, send and get, each with a matching
 * request and response DTO wrapped in a DubboResult.
 */
package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.MediationRecordGetReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRecordSaveReqDTO;
import com.dravivan.odr.referee.dto.requestdto.MediationRecordSendReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRecordGetResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRecordSaveResDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationRecordSendResDTO;

/**
 * 调解笔录、询问笔录
 */
public interface MediationDocRecordApi {

    DubboResult<MediationRecordSaveResDTO> saveMediationRecord(MediationRecordSaveReqDTO reqDTO);

    DubboResult<MediationRecordSendResDTO> sendMediationRecord(MediationRecordSendReqDTO reqDTO);

    /**
     * Only this getter takes an extra flag; isNew is a boxed Boolean, so callers may pass null as
     * well as true or false.
     */
    DubboResult<MediationRecordGetResDTO> getMediationRecord(MediationRecordGetReqDTO reqDTO, Boolean isNew);
}
