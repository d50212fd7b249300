package com.dravivan.odr.areas.api.dto.responsedto;

import com.dravivan.odr.areas.api.dto.AreasInfoDTO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the platform's areas service (not served by any registry): areas found.
 */
@Data
public class AreasResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<AreasInfoDTO> data;
}
