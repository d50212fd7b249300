package com.dravivan.basic.storage.api.dto.response;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's storage service (not served by any registry): the id a stored file
 * was given.
 */
@Data
public class SaveFileResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;
}
