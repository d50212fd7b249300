/*
 * Sums a user's evidence deposits under one case dossier as total, successful and failed counts,
 * plus the deposit folder id. The all-args constructor takes them in that order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户在一个案件（卷宗）下的存证统计
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DepositCountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long depositTotal;

    private Long depositSuccess;

    private Long depositFail;

    /** 存证平台文件夹id */
    private Long depositGroupId;
}
