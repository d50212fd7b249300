package com.dravivan.odr.document.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * Stand-in for the platform's document service (not served by any registry): a person of a case's
 * documents, with the address given there.
 */
@Data
public class DocPersonnelResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    private String address;
}
