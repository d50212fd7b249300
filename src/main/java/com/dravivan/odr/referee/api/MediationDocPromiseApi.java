/*
 * Declares one call that fetches the joint promise document from a request DTO, returning a
 * response DTO inside a DubboResult.
 */
package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.MediationPromiseGetReqDTO;
import com.dravivan.odr.referee.dto.responsedto.MediationPromiseGetResDTO;

/**
 * 共同承诺书
 */
public interface MediationDocPromiseApi {

    DubboResult<MediationPromiseGetResDTO> getMediationPromise(MediationPromiseGetReqDTO reqDTO);
}
