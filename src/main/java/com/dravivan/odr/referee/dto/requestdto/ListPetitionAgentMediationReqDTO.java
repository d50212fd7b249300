package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * TODO
 */
@Data
public class ListPetitionAgentMediationReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}
