package com.dravivan.odr.user.api.dto.requestdto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the platform's user service (not served by any registry): a dictionary search; a
 * null condition is not applied.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DictionaryReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String parentCode;

    private String code;
}
