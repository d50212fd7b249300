package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * TODO
 */
@Data
public class PetitionCaseCountResDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}
