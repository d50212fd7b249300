/*
 * Serializable message describing a signature to merge into a document; the five-argument
 * constructor fills the signer and document fields and stamps appName from the current context.
 */
package com.dravivan.odr.referee.dto;

import com.dravivan.framework.context.AppNameContextHolder;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 合成签名文书的消息
 */
@Data
@NoArgsConstructor
public class SyntheticDocumentMqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    private String caseUserType;

    private Long documentId;

    private String signatureImageId;

    /**
     * Not set by the constructor; stays null until a setter fills it, as does bizKey.
     */
    private List<SyntheticConfirmsDTO> syntheticConfirms;

    private String bizKey;

    private String appName;

    /** 租户取当前调用的 */
    public SyntheticDocumentMqDTO(Long userId, String userName, String caseUserType, Long documentId,
            String signatureImageId) {
        this.userId = userId;
        this.userName = userName;
        this.caseUserType = caseUserType;
        this.documentId = documentId;
        this.signatureImageId = signatureImageId;
        // Captured once here, so later changes to the context do not affect this message.
        this.appName = AppNameContextHolder.getAppName();
    }
}
