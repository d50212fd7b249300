/*
 * Links an applicant's name and id to the text of the arbitration claim; the all-argument
 * constructor takes userName, userId and arbitrationClaim in that order.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 申请人的仲裁请求事项
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClaimForArbitrationResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;

    private Long userId;

    private String arbitrationClaim;
}
