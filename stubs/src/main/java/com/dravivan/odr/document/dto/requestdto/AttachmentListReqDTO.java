package com.dravivan.odr.document.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's document service (not served by any registry): the attachments of an
 * object, of one middle category.
 */
@Data
public class AttachmentListReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long objectId;

    private String categoryMiddleTypeEnum;

    private String objectType;
}
