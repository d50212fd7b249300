/*
 * Describes one venue user in meeting details: identity, contact details, venue and user types,
 * order, real-name status, personal details and the name used in records. It also holds the
 * company's name, role and legal representative when the row is a company, agent fields for an
 * agent, and whether the user may upload materials.
 */
package com.dravivan.odr.referee.dto.responsedto;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 会场用户信息
 */
@Data
public class MediationRoomUserInfoResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    /** 会场用户类型 */
    private String meetingUserType;

    /** 按会场分组取用户时为会场 id */
    private Long personId;

    private String mobilePhone;

    private String idCard;

    private String userSex;

    /** 用户类型 */
    private String userType;

    private Integer userOrder;

    /** 实名状态，1 已实名 */
    private Integer authStatus;

    /** 被代理人的成员记录id */
    private Long agentParentId;

    /** 扩展属性 JSON */
    private String expandAttribute;

    /**
     * sex sits beside userSex; they are two separate fields, and nothing here links them.
     */
    private String sex;

    /** 民族 */
    private String minority;

    private String birth;

    /** 仲裁请求事项 */
    private String arbitrationClaim;

    private String address;

    /** 公司名称 */
    private String conName;

    /** 公司的诉讼地位：申请人、被申请人 */
    private String caseCompType;

    /** 法定代表人 */
    private String legalPerson;

    /**
     * The fields from here through agentType describe a person acting as an agent. agentType here
     * is an authorization scope, unlike agentType in MediationRoomPersonResDTO, which is a venue
     * user type.
     */
    private String agentIdCardType;

    /** 代理的当事人 */
    private String agentUsers;

    /** 代理人职务 */
    private String agentPosition;

    private String agentAddress;

    private String type;

    private String agentPersonType;

    private String agentSex;

    /** 代理权限：一般授权、特别授权 */
    private String agentType;

    /** 笔录中的称呼，如 申（张三) */
    private String recordName;

    /** company 为案件公司 */
    private String remark;

    /** 代理人信息 */
    private List<JSONObject> agentPersonInfos;

    /** 能否上传材料 */
    private Boolean canUpload;
}
