/*
 * Serializable code and name pair; the Lombok all-args constructor takes code first, then name,
 * matching field order.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 字典项：编码、名称
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AioDictionaryDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String name;
}
