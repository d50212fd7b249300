/*
 * Pairs an evidence platform user id with the token for that user. The all-args constructor takes
 * userId first, then token.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 存证平台的用户和 token
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExistingEvidenceToken implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String token;
}
