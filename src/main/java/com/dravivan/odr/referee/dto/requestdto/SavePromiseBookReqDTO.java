/*
 * Serializable request carrying a case id, separate applicant and respondent content texts, and
 * the creating and updating user names, with Lombok generating the accessors.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;

import lombok.Data;

/**
 * 保存共同承诺书
 */
@Data
public class SavePromiseBookReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long caseId;

    private String applicantContent;

    private String respondentContent;

    private String createUser;

    private String updateUser;
}
