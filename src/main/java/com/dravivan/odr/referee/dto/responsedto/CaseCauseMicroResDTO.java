/*
 * One case cause entry with an id, code, name and type, all plain fields with Lombok accessors.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件案由
 */
@Data
public class CaseCauseMicroResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String code;

    private String name;

    private String type;
}
