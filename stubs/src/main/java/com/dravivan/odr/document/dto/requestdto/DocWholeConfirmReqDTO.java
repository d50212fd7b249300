package com.dravivan.odr.document.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's document service (not served by any registry): the confirmations of
 * an object's documents of one type; order "true" lists the oldest first, any other the newest
 * first.
 */
@Data
public class DocWholeConfirmReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long objectId;

    private String docType;

    private String order;
}
