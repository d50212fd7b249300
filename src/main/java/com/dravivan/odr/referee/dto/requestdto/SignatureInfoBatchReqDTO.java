/*
 * Request to sign several documents with one signature image for a single user.
 */
package com.dravivan.odr.referee.dto.requestdto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户用一张签名图片签署多份文书
 */
@Data
@NoArgsConstructor
public class SignatureInfoBatchReqDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String imgId;

    private List<Long> documentIds;

    /** 同一签名签署其中的文书 */
    public SignatureInfoBatchReqDTO(SignatureInfoBatchReqDTO reqDTO, List<Long> documentIds) {
        // Copies only userId and imgId from reqDTO and stores the given list reference as is, so
        // one request can be split into subsets; reqDTO must not be null.
        this.userId = reqDTO.getUserId();
        this.imgId = reqDTO.getImgId();
        this.documentIds = documentIds;
    }
}
