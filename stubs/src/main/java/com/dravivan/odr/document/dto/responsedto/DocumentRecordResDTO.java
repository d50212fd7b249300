package com.dravivan.odr.document.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's document service (not served by any registry): the document (record)
 * of a meeting room.
 */
@Data
public class DocumentRecordResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long objectId;

    private String fileId;
}
