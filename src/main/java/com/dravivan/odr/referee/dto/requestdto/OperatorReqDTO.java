/*
 * Identifies who performs an operation, by numeric id and display name.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 操作人
 */
@Data
public class OperatorReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long operatorId;

    private String operatorName;
}
