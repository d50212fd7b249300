/*
 * Bundles a case's base information with its personnel list. Both reuse shared DTO types, and the
 * generated setter stores the list reference it is given.
 */
package com.dravivan.odr.referee.dto.responsedto;

import com.dravivan.odr.referee.dto.MediationCaseBaseDTO;
import com.dravivan.odr.referee.dto.MediationCasePersonnelDTO;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 案件信息与人员
 */
@Data
public class CaseResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 案件基本信息 */
    private MediationCaseBaseDTO mediationCaseBaseResDTO;

    /** 案件人员 */
    private List<MediationCasePersonnelDTO> personnelList;
}
