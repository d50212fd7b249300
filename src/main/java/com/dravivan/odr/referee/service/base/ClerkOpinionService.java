package com.dravivan.odr.referee.service.base;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.referee.domain.dto.SyntheticDocumentDTO;

import java.util.List;

/**
 * Confirmation and refusal of clerk-synthesised documents awaiting signature.
 */
public interface ClerkOpinionService {
    /**
     * 文书签名确认接口
     *
     * @param syntheticDocuments 原始文书信息
     * @param isConfirmed        是否确认
     * @return
     */
    DubboResult<?> confirmDocument(List<SyntheticDocumentDTO> syntheticDocuments, Boolean isConfirmed);

    /**
     * 拒绝签名
     *
     * @param syntheticDocumentId
     * @return
     */
    Long refuseDocument(Long userId, Long syntheticDocumentId, String refuseReason);
}
