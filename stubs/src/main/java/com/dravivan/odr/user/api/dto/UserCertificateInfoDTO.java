package com.dravivan.odr.user.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): a certificate of a user.
 */
@Data
public class UserCertificateInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    private String credentialsName;
}
