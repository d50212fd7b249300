package com.dravivan.odr.document.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's document service (not served by any registry): an attachment of an
 * object.
 */
@Data
public class DocAttachmentResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;

    private String fileName;

    private String previewUrl;
}
