/*
 * Carries the content of a protocol or mediation document: id, number, content, a JSON extension
 * string, send status, party lists, confirmations and helpers. MediationSchemeResDTO copies every
 * field except content and extendJson.
 */
package com.dravivan.odr.referee.dto.responsedto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 协议书、调解书等文书内容
 */
@Data
public class ProtocolBookResDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 文书ID */
    private Long protocolId;

    /** 文书编号 */
    private String caseNo;

    /** 纠纷内容/变更内容 */
    private String content;

    /** 文书扩展内容 */
    private String extendJson;

    /** 发送状态 */
    private String sendStatus;

    /** 申请人列表 */
    private List<CaseProtocolPersonnelResDTO> applicantList;

    /** 被申请人列表 */
    private List<CaseProtocolPersonnelResDTO> respondentList;

    /** 已确认过的用户信息 */
    private List<CaseWholeConfirmResDTO> confirmList;

    /** 协助人员列表 */
    private List<MediatorHelpPersonResDTO> mediatorHelpPersonList;
}
