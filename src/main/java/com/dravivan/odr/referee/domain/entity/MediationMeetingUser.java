/*
 * Maps a mediation_meeting_user row, one member of a hearing session identified by
 * mediationMeetingId, with identity, contact, role and real-name fields. A member acting as an
 * agent points to the member it represents through agentParentId. Members sharing a phone number
 * share the group marker stored in remark. Lombok generates the accessors, and the class has no
 * logic of its own.
 */
package com.dravivan.odr.referee.domain.entity;

import java.io.Serializable;
import java.util.Date;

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

    /**
     * The key is generated through the JDBC generator. An agent row's agentParentId holds the id
     * of another row in this same table.
     */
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

    /**
     * Rows with the same mobilePhone share the remark group marker, so changing a phone number can
     * leave a row in the wrong group unless remark is changed with it.
     */
    @Column(name = "mobile_phone")
    private String mobilePhone;

    /** 会议类型 */
    @Column(name = "mediation_meeting_type")
    private String mediationMeetingType;

    @Column(name = "id_card")
    private String idCard;

    @Column(name = "user_sex")
    private String userSex;

    /** 用户类型 */
    @Column(name = "user_type")
    private String userType;

    /** 排序 */
    @Column(name = "user_order")
    private Integer userOrder;

    /** 实名状态，1 已实名 */
    @Column(name = "auth_status")
    private Integer authStatus;

    /** 被代理人的成员记录id */
    @Column(name = "agent_parent_id")
    private Long agentParentId;

    /** 代理类型 */
    @Column(name = "agent_type")
    private String agentType;

    /** 联系人 */
    @Column(name = "contact_name")
    private String contactName;

    /** 同一手机号的成员共用的分组标识 */
    @Column(name = "remark")
    private String remark;
    /** 0 使用中，1 已删除 */
    @Column(name = "status")
    private Integer status;

    @Column(name = "version")
    private Integer version;

    @Column(name = "create_user")
    private String createUser;

    @Column(name = "update_user")
    private String updateUser;

    @Column(name = "create_time")
    private Date createTime;

    @Column(name = "update_time")
    private Date updateTime;

    /** 邀请码 */
    @Column(name = "invite_code")
    private String inviteCode;
}
