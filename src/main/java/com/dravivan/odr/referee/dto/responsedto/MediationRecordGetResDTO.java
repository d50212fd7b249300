package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 调解笔录
 */
@Data
public class MediationRecordGetResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 下次取聊天记录的起始消息id */
    private String remark;
}
