/*
 * Serializable request for saving one document of the kind given by documentType. It carries the
 * document's content, its owning case and meeting, member and helper lists built from other
 * request DTOs, and a remark and audit user names.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.dravivan.odr.referee.enums.DocumentTypeEnum;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 保存协议书、调解书、笔录、分歧记录等文书
 */
@Data
public class SaveProtocolBookReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 文书ID，为空新增 */
    private Long protocolId;

    private Long caseId;

    /** 文书编号 */
    private String caseNo;

    private String content;

    /**
     * Extra document data is held as a raw JSON string, and its structure is not checked by this
     * class.
     */
    private String extendJson;

    /** 笔录所属会议ID */
    private Long meetingId;

    private DocumentTypeEnum documentType;

    /** 文书成员 */
    private List<CaseProtocolPersonnelReqDTO> personnelList;

    /** 协助人员 */
    private List<MediatorHelpPersonReqDTO> helpList;

    private String remark;

    private String createUser;

    private String updateUser;
}
