/*
 * Pairs an organization id with its name, as a plain Lombok @Data carrier.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 机构
 */
@Data
public class OrgResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long orgId;

    private String orgName;
}
