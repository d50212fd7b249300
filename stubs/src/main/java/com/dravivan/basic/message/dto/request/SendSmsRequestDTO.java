package com.dravivan.basic.message.dto.request;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's message service (not served by any registry): one text message
 * by template.
 */
@Data
public class SendSmsRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 模板参数 */
    private JSONObject params;

    private String phone;

    /** 模板 id */
    private String templateId;
}
