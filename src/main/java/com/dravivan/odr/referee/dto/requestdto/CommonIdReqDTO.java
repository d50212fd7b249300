/*
 * Generic request carrying one Long id for lookups by id.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 按 id 查询
 */
@Data
public class CommonIdReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}
