/*
 * Holds two maps keyed by mediator id as a String: one counts ongoing cases, the other finished
 * cases. The all-args constructor takes notEndMap first.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 调解员的案件数
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MediationCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 调解员ID到调解中案件数 */
    private Map<String, Long> notEndMap;

    /** 调解员ID到已结束案件数 */
    private Map<String, Long> endMap;
}
