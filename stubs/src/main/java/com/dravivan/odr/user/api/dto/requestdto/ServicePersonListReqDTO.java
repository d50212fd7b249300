package com.dravivan.odr.user.api.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): service people by name.
 */
@Data
public class ServicePersonListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;
}
