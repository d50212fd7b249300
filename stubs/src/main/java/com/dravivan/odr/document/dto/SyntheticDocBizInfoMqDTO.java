package com.dravivan.odr.document.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Stand-in for the platform's document service (not served by any registry): the message it sends
 * once the signature infos of a batch of documents are made, for the referee service to record
 * their progress and the case status.
 */
@Data
public class SyntheticDocBizInfoMqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 消息业务键，消费时防重 */
    private String bizKey;

    /** 租户 */
    private String appName;

    private List<SignatureBizInfoDTO> signatureBizInfos;
}
