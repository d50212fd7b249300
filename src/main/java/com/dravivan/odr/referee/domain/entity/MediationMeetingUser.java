package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 会场用户
 */
@Data
@Table(name = "mediation_meeting_user")
public class MediationMeetingUser implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "JDBC")
    private Long id;

    /** 会场 id */
    @Column(name = "mediation_meeting_id")
    private Long mediationMeetingId;

    @Column(name = "user_id")
    private Long userId;

    @Column(name = "user_name")
    private String userName;

    /** 会场用户类型，MEDIATOR 为法官 */
    @Column(name = "meeting_user_type")
    private String meetingUserType;

    /** 扩展属性 JSON */
    @Column(name = "expand_attribute")
    private String expandAttribute;

    @Column(name = "mobile_phone")
    private String mobilePhone;

    @Column(name = "id_card")
    private String idCard;
}
