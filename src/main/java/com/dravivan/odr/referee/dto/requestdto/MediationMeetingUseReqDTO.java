/*
 * Describes one member to place in a meeting room: identity, contact, real-name status and display
 * order, plus free-form JSON extension data. For parties it also carries a list of agents and the
 * agent's person type and agency type. personId ties the request to an existing member record.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 会议室成员
 */
@Data
public class MediationMeetingUseReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    /** 手机号，1111 为无手机号 */
    private String mobilePhone;

    private String idCard;

    /** 会议成员类型 */
    private String meetingUserType;

    /** 排序 */
    private Integer userOrder;

    /** 实名状态，1 已实名 */
    private Integer authStatus;

    /** 联系人 */
    private String contactName;

    private String remark;

    /** 扩展属性 JSON */
    private String extInfo;

    /** 已在会议室时的成员记录id */
    private Long personId;

    /** 代理人 */
    private List<AgentInfoReqDTO> agentList;

    private String sex;

    /** 代理人：自然人或单位 */
    private String agentPersonType;

    /** 代理类型 */
    private String agentType;
}
