package com.dravivan.odr.user.api;

import com.dravivan.framework.domain.DubboResult;
import com.dravivan.odr.user.api.dto.IndictmentResDTO;

/**
 * Stand-in for the platform's user service (not served by any registry): its OCR API.
 */
public interface OcrIdentifyServiceApi {

    /** 图片文件的识别文字 */
    DubboResult<String> getPictureContent(String fileId, String fileMd5);

    /** 从起诉状文字中解析当事人 */
    DubboResult<IndictmentResDTO> getIndictmentInfo(String content);
}
