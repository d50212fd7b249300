package com.dravivan.odr.document.dto.requestdto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the platform's document service (not served by any registry): the people of a
 * case's documents, by case and user.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DocPersonnelReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private String caseUserType;

    private Long userId;
}
