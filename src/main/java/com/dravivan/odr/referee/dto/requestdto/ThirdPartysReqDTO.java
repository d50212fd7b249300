/*
 * Serializable record of one party for the court mediation platform, holding identity, contact,
 * demographic and address fields.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 人民法院调解平台：当事人
 */
@Data
public class ThirdPartysReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    /**
     * The phone number is held as a Long, so leading zeros and non-digit characters cannot be
     * represented.
     */
    private Long telephone;

    private String partyType;

    /** 当事人地位 */
    private String status;

    private String sex;

    /**
     * The birthday uses LocalDateTime, so it carries a time part as well as the date.
     */
    private LocalDateTime birthday;

    private String nation;

    private String legalRepresent;

    private String idcardNo;

    private String address;
}
