/*
 * Serializable record of one case participant with their agent details and proxy file;
 * PetitionAgentDTO copies its id, user, phone and proxy fields.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 案件人员
 */
@Data
public class MediationCasePersonnelDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long lawCaseId;

    private Long userId;

    private String userName;

    private String caseUserType;

    private String userType;

    private String phone;

    /**
     * Agent fields describe the representative attached to this same participant row; like every
     * field here they stay null unless set.
     */
    private Long agentId;

    private String agentName;

    private String agentType;

    private String agentPhone;

    private Integer status;

    /** 姓名（user_name） */
    private String name;

    /** 案号 */
    private String caseNum;

    /** 授权委托书附件ID */
    private String proxyId;

    private String proxyFileId;

    private String proxyFileName;

    /** 法定代表人 */
    private String corporation;


    private String agentSex;

    private String agentIdCard;

    private String sex;

    private String idCard;}
