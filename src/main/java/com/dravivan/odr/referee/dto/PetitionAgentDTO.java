/*
 * Serializable agent view built by copying from a MediationCasePersonnelDTO, or filled through
 * Lombok setters after the no-arg constructor.
 */
package com.dravivan.odr.referee.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 申请人代理人
 */
@Data
@NoArgsConstructor
public class PetitionAgentDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long userId;

    private String userName;

    private String phone;

    /** 授权委托书附件ID */
    private String proxyId;

    private String proxyFileId;

    private String proxyFileName;

    /**
     * Copies the participant's own id, userId, userName and phone, not its agentId or agentName;
     * proxy fields are copied as they are, and a null person throws NullPointerException.
     */
    public PetitionAgentDTO(MediationCasePersonnelDTO person) {
        this.id = person.getId();
        this.userId = person.getUserId();
        this.userName = person.getUserName();
        this.phone = person.getPhone();
        this.proxyId = person.getProxyId();
        this.proxyFileId = person.getProxyFileId();
        this.proxyFileName = person.getProxyFileName();
    }
}
