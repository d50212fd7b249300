/*
 * Input for saving or sending a judicial confirmation application. It holds the request content,
 * facts and reasons, court, area, cause and case type as code-name pairs, the parties, and creator
 * fields. The static converter turns it into the generic protocol-book save request, with the
 * document type fixed.
 */
package com.dravivan.odr.referee.dto.requestdto;

import com.alibaba.fastjson.JSONObject;
import com.dravivan.odr.referee.enums.DocumentTypeEnum;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 保存、发送司法确认申请书
 */
@Data
public class SaveJudicialConfirmBookReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long docId;

    private Long caseId;

    private String requestContent;

    private String factAndReason;

    private String areaCode;

    private String areaName;

    private String courtCode;

    private String courtName;

    private String causeCode;

    private String causeName;

    private String caseTypeCode;

    private String caseTypeName;

    private List<CaseProtocolPersonnelReqDTO> personnelList;

    private Long createId;

    private String createUser;

    private String updateUser;

    /** 申请书文书：请求事项为内容，事实理由、法院、地区、案由、案件类型放在扩展内容 */
    public static SaveProtocolBookReqDTO getSaveProtocolBookReqDTO(SaveJudicialConfirmBookReqDTO dto) {
        SaveProtocolBookReqDTO reqDTO = new SaveProtocolBookReqDTO();
        // The document id becomes the protocol id. A null docId stays null, as for a document not
        // yet stored.
        reqDTO.setProtocolId(dto.getDocId());
        reqDTO.setCaseId(dto.getCaseId());
        reqDTO.setDocumentType(DocumentTypeEnum.JUDICIAL_CONFIRM_APPLY_BOOK);
        reqDTO.setContent(dto.getRequestContent());
        // The nine fields that have no slot in the protocol request are kept under their own field
        // names. By default fastjson omits null map values, so a missing courtName yields JSON
        // without a courtName key.
        Map<String, Object> ext = new HashMap<>();
        ext.put("factAndReason", dto.getFactAndReason());
        ext.put("areaCode", dto.getAreaCode());
        ext.put("areaName", dto.getAreaName());
        ext.put("courtCode", dto.getCourtCode());
        ext.put("courtName", dto.getCourtName());
        ext.put("causeCode", dto.getCauseCode());
        ext.put("causeName", dto.getCauseName());
        ext.put("caseTypeCode", dto.getCaseTypeCode());
        ext.put("caseTypeName", dto.getCaseTypeName());
        reqDTO.setExtendJson(JSONObject.toJSONString(ext));
        reqDTO.setPersonnelList(dto.getPersonnelList());
        // createId is not carried over. Only the creator and updater names are.
        reqDTO.setCreateUser(dto.getCreateUser());
        reqDTO.setUpdateUser(dto.getUpdateUser());
        return reqDTO;
    }
}
