/*
 * Serializable user id and name pair for one person tied to a withdrawn case.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 撤回案件的案件人员
 */
@Data
public class MediationCaseCancelUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;
}
