/*
 * Remote contract for batch document signing: one call submits a list of signature business
 * records, and the other confirms a batch signature.
 */
package com.dravivan.odr.referee.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.dto.requestdto.SignatureBizInfoReqDTO;
import com.dravivan.odr.referee.dto.requestdto.SignatureInfoBatchReqDTO;

import java.util.List;

/**
 * 文书批量签名
 */
public interface SignatureBatchApi {

    DubboResult<Long> processSignatureBizInfoLst(List<SignatureBizInfoReqDTO> reqDTO);

    DubboResult<String> confirmBatchSignature(SignatureInfoBatchReqDTO reqDTO);
}
