package com.dravivan.odr.user.api.dto.responsedto;

import com.dravivan.odr.user.api.dto.DictionaryInfoDTO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the platform's user service (not served by any registry): dictionary entries found.
 */
@Data
public class DictionaryResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<DictionaryInfoDTO> data;
}
