/*
 * Serializable result holding three boxed counts and four rates; the rates are Strings, so whoever
 * sets them does any formatting.
 */
package com.dravivan.odr.referee.dto.hszy;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 调解结果
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CaseInfoThreeResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer addNum;

    private Integer endNum;

    private Integer notEndNum;

    private String acceptRate;

    private String transferRate;

    private String endRate;

    private String sucessRate;
}
