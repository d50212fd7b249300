package com.dravivan.basic.message.api;

import com.dravivan.basic.message.dto.request.SendSmsRequestDTO;
import com.dravivan.framework.domain.DubboResult;

/**
 * Stand-in for the platform's message service (not served by any registry): text messages.
 */
public interface MessageServiceApi {

    /** 按模板发送短信，返回短信记录 id */
    DubboResult<String> sendSMS(SendSmsRequestDTO reqDTO);
}
