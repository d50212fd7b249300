/*
 * Single-field request holding the external platform's case id as a String; the all-argument
 * constructor lets callers build it in one call.
 */
package com.dravivan.odr.referee.dto.requestdto.daojiao;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 道交平台案件详情请求
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DaoJiaoCaseDetailsReqDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 道交平台案件ID */
    private String caseId;
}
