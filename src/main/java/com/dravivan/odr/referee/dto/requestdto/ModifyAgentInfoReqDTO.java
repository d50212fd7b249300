/*
 * Replaces agent details for a venue member. Agents and their user accounts arrive as untyped
 * lists of key-value maps, so their keys are not checked at compile time.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 修改会场用户的代理人信息
 */
@Data
public class ModifyAgentInfoReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 会场用户ID */
    private Long personId;

    private Long userId;

    /** 代理人 */
    private List<Map<String, Object>> agentPersonInfos;

    /** 代理人用户 */
    private List<Map<String, Object>> agentUserInfos;
}
