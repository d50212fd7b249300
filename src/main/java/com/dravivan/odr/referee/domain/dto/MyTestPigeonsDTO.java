/*
 * Wraps one text content so it can be sent as a serializable message.
 */
package com.dravivan.odr.referee.domain.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 消息队列测试消息
 */
@Data
public class MyTestPigeonsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
}
