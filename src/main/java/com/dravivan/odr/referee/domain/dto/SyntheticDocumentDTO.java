/*
 * Gathers what merging one user's signature into a document needs: signer and party type, case and
 * document, the signature image and the confirmation records of this signing.
 */
package com.dravivan.odr.referee.domain.dto;

import com.dravivan.odr.referee.domain.entity.LawWholeConfirm;
import com.dravivan.odr.referee.dto.SyntheticDocumentMqDTO;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户对一份文书的签名，合成签名文书所需信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SyntheticDocumentDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    /** 签名人类型，见 CaseUserTypeEnum */
    private String caseUserType;

    private Long lawCaseId;

    private Long documentId;

    private String documentName;

    private String documentType;

    /** 签名图片文件ID */
    private String signatureImageId;

    /** 本次签名的确认记录 */
    private List<LawWholeConfirm> syntheticConfirms;

    /** 合成消息，确认记录由调用方另填 */
    public SyntheticDocumentMqDTO convertToSyntheticDocumentMqDTO() {
        // Copies only user id, name, party type, document id and signature image id; lawCaseId,
        // documentName, documentType and syntheticConfirms are left out of the message.
        return new SyntheticDocumentMqDTO(userId, userName, caseUserType, documentId, signatureImageId);
    }
}
