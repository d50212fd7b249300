/*
 * Red-dot reminder for one user at a given time, tagged with the kind of subject it concerns. The
 * user id is a String.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 给用户的动态红点提醒
 */
@Data
@NoArgsConstructor
public class PersonRedRemindRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 提醒时间 */
    private Date remindTime;

    private String userId;

    /** 提醒所属主体，如 case */
    private String subjectType;

    /**
     * Sets the time and the user only, so subjectType stays null.
     */
    public PersonRedRemindRequestDTO(Date remindTime, String userId) {
        this.remindTime = remindTime;
        this.userId = userId;
    }
}
