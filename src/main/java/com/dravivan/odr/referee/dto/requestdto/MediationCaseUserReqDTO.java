/*
 * Carries one person of a mediation case in a request: the party's identity and contact details,
 * an optional agent with its own registration origin and power-of-attorney file, and the record
 * and case ids used when editing. Lombok generates the accessors, equals, hashCode, toString and
 * the no-argument constructor.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.RegisterOriginEnum;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 案件人员
 */
@Data
@NoArgsConstructor
public class MediationCaseUserReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String caseUserType;

    private String userType;

    private String userName;

    private String phone;

    private String idCard;

    private String sex;

    private RegisterOriginEnum userRegisterOrigin;

    private Long agentId;

    private String agentName;

    private String agentPhone;

    private String agentType;

    private RegisterOriginEnum agentRegisterOrigin;

    /** 当事人名称，代理人短信中使用 */
    private String name;

    /** 代理人授权委托书文件ID */
    private String agentFileId;

    private String agentFileName;
    /** 人员记录ID，修改时传 */
    private Long id;

    /** 案件ID */
    private Long caseId;

    /** 同类当事人中的顺序 */
    private Integer order;

    private String createUser;

    private String updateUser;


    /** 法定代表人/机构代表人 */
    private String corporation;

    private String address;

    /** 送达地址 */
    private String docAddress;

    /**
     * Fills only user id, name, phone and case user type. Every other field, including all agent
     * fields, id and caseId, keeps its default of null.
     */
    public MediationCaseUserReqDTO(Long userId, String userName, String phone, String caseUserType) {
        this.userId = userId;
        this.userName = userName;
        this.phone = phone;
        this.caseUserType = caseUserType;
    }}
