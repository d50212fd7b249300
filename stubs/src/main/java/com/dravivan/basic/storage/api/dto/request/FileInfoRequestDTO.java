package com.dravivan.basic.storage.api.dto.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the platform's storage service (not served by any registry): a file to store.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FileInfoRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;

    private byte[] fileByte;
}
