package com.dravivan.odr.referee.service.base;

import com.dravivan.odr.referee.domain.dto.SyntheticDocumentDTO;
import com.dravivan.odr.referee.domain.entity.LawDocument;

/**
 * Produces unsigned PDFs that a clerk prepares for others to sign.
 */
public interface ClerkSignatureService {

    /**
     * 书记员为调解员生成待签名的pdf
     *
     * @param userId
     * @param userName
     * @param lawDocument 文书元信息
     * @return
     */
    SyntheticDocumentDTO signForMeiator(Long userId, String userName, LawDocument lawDocument);

    /**
     * 书记员为在线调解、线索客服、组织机构管理员生成pdf文件
     *
     * @param userId
     * @param userName
     * @param lawDocument 文书元信息
     * @return 未签名的原始文件信息
     */
    SyntheticDocumentDTO signForNormalUsers(Long userId, String userName, LawDocument lawDocument);
}
