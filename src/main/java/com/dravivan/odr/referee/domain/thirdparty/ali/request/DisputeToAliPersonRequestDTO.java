/*
 * Carries one party of a dispute in an outbound push request. A static method converts case
 * personnel into a list of these parties.
 */
package com.dravivan.odr.referee.domain.thirdparty.ali.request;

import com.dravivan.odr.referee.domain.entity.LawCasePersonnel;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * 推送阿里的纠纷当事人
 */
@Data
public class DisputeToAliPersonRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String phone;

    private String idCard;

    /** 案件人员类型，如 APPLICANT */
    private String role;

    /** 案件人员转为推送的当事人 */
    public static List<DisputeToAliPersonRequestDTO> packAliDisputePush(List<LawCasePersonnel> personnels) {
        // Each person maps to exactly one party, and input order is kept. caseUserType is passed
        // as role unchanged. An empty list gives an empty list, while a null list throws
        // NullPointerException.
        return personnels.stream().map(p -> {
            DisputeToAliPersonRequestDTO person = new DisputeToAliPersonRequestDTO();
            person.setName(p.getUserName());
            person.setPhone(p.getPhone());
            person.setIdCard(p.getIdCard());
            person.setRole(p.getCaseUserType());
            return person;
        }).collect(Collectors.toList());
    }
}
