package com.dravivan.odr.user.api.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): an indictment read by
 * OCR.
 */
@Data
public class IndictmentResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 当事人 */
    private List<IndictmentPartysDTO> partysDTOs = new ArrayList<>();
}
