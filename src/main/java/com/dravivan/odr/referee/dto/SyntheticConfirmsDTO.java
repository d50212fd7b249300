/*
 * Serializable wrapper around a single Long id, used as the element type of
 * SyntheticDocumentMqDTO.syntheticConfirms.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 合成签名的确认记录
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SyntheticConfirmsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}
