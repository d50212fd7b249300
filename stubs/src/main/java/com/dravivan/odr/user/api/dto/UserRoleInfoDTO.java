package com.dravivan.odr.user.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): a role of a user in an
 * organisation.
 */
@Data
public class UserRoleInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long organizationId;
}
