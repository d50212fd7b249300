/*
 * Three counts, for courts, rooms and venues, each a boxed Integer that stays null until a setter
 * fills it.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;

import lombok.Data;

/**
 * 法院、馆室、会场的数量
 */
@Data
public class CourtNumResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 法院 */
    private Integer courtNum;

    /** 馆室 */
    private Integer roomNum;

    /** 会场 */
    private Integer meetingNum;
}
