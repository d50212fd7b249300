/*
 * Contract for handling the results of signature-info creation, taking a list of signature
 * business entries.
 */
package com.dravivan.odr.referee.service.base;

import com.dravivan.odr.document.dto.SignatureBizInfoDTO;

import java.util.List;

public interface ClerkBizInfoService {
    /**
     * 创建签名信息调用结果处理
     *
     * @param signatureBizInfos
     */
    void processBizInfo(List<SignatureBizInfoDTO> signatureBizInfos);
}
