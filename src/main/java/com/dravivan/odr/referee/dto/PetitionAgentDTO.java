package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * TODO
 */
@Data
public class PetitionAgentDTO implements Serializable {

    private static final long serialVersionUID = 1L;
}
